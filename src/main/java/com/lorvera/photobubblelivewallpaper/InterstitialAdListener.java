/*
 * Only the close event is handled: closing the interstitial calls the activity's skipAd, and every
 * other ad event keeps the superclass behavior.
 */
package com.lorvera.photobubblelivewallpaper;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener for Particle_Settings_Activity.
 */
class InterstitialAdListener extends AdListener {
    final Particle_Settings_Activity activity;

    InterstitialAdListener(Particle_Settings_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.skipAd();
    }
}
