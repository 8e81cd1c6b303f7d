package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class ParticleAdListener2 extends com.google.android.gms.ads.AdListener {
    ParticleAdListener2(Choose_Particles_Activity particles_activity) {
        activity = particles_activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Choose_Particles_Activity particles_activity = activity;
        // Only onAdLoaded() changes state: after the superclass handler, it shows the banner view.
        particles_activity.adView.setVisibility(View.VISIBLE);
    }

    final Choose_Particles_Activity activity;
}
