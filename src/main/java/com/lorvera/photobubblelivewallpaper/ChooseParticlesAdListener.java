/*
 * Connects a banner ad's load events to Choose_Particles_Activity; the listener keeps only the
 * activity reference and holds no state of its own.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class ChooseParticlesAdListener extends AdListener {
    ChooseParticlesAdListener(Choose_Particles_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Only onAdLoaded() changes state: after the superclass handler, it shows the banner view.
        activity.adView.setVisibility(View.VISIBLE);
    }

    /**
     * Its adView is read when the load completes, so that field must be assigned before then.
     */
    final Choose_Particles_Activity activity;
}
