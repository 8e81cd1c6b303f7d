// Plain stand-in for the Google Mobile Ads SDK in this build: no ad is served here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads; none is served, so the native-ad listener is never called. */
public final class AdLoader {
    private AdLoader() {
    }

    /** Does nothing: no native ad is served. */
    public void loadAd(AdRequest request) {
    }

    public static final class Builder {
        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is dropped, whereas the SDK's builder keeps it for loaded native ads.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
