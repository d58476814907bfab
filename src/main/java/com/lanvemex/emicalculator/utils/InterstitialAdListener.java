/*
 * Overrides two AdListener callbacks to write debug lines under the "InterstitialLog" tag; the
 * failure line carries the SDK's numeric error code.
 */
package com.lanvemex.emicalculator.utils;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Logs what happens to LoanDetailsActivity's interstitial.
 */
public class InterstitialAdListener extends AdListener {

    @Override
    public void onAdLoaded() {
        Log.d("InterstitialLog", "Interstitial ad loaded.");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("InterstitialLog", "Interstitial ad failed to load: " + errorCode);
    }
}
