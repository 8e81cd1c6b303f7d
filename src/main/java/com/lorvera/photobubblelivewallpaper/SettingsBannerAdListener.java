/*
 * Reads the activity's adView only when a load completes and makes it visible, so that field must
 * be assigned before the first load finishes; failed loads only reach the superclass handler.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener for Particle_Settings_Activity. A failed load leaves the banner's visibility
 * unchanged.
 */
class SettingsBannerAdListener extends AdListener {
    final Particle_Settings_Activity activity;

    SettingsBannerAdListener(Particle_Settings_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adView.setVisibility(View.VISIBLE);
    }
}
