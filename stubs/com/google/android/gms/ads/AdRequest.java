/*
 * Stand-in for Google Mobile Ads' AdRequest (ad service not rebuilt): a request with no content.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
