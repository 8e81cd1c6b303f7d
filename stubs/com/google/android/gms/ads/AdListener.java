// Plain stand-in for the Google Mobile Ads SDK in this build: no ad is served here.
package com.google.android.gms.ads;

/** Ad callbacks; each does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    /** Called with error code 3 ("no fill"), since no ad is served here. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
