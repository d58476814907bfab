/*
 * Stand-in for Google Analytics' Tracker: keeps the screen name and logs each hit it is sent
 * (with the screen it was sent from) under the tag "Tracker". Nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new HashMap<>(hit);
        params.put("screen", screenName);
        Log.i("Tracker", trackingId + " " + params);
    }
}
