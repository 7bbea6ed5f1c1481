// Stand-in for the ad service's client library (Google Mobile Ads): fetches and shows nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
