// Stand-in for the ad service's client library (Google Mobile Ads): fetches and shows nothing.
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        /**
         * Ignores its argument, unlike the real builder, which keeps it.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
