// Plain stand-in for the Google Mobile Ads SDK in this build: no ad is served here.
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
