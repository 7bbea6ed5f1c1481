// Stand-in for the ad service's client library (Google Mobile Ads): fetches and shows nothing.
package com.google.android.gms.ads;

/** Ads from this stand-in carry no video. */
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
        return callbacks;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Always false here; the real controller reports whether the loaded ad has video.
     */
    public boolean hasVideoContent() {
        return false;
    }
}
