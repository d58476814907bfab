/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest (ad service not rebuilt).
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
