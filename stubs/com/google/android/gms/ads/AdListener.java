// Stand-in for the ad service's client library (Google Mobile Ads): fetches and shows nothing.
package com.google.android.gms.ads;

/**
 * Only these two callbacks exist here; the real listener also has onAdOpened, onAdClosed and
 * onAdClicked.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
