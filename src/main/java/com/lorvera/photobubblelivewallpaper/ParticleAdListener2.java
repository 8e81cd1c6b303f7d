package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class ParticleAdListener2 extends com.google.android.gms.ads.b_2 {
    ParticleAdListener2(Choose_Particles_Activity particles_activity) {
        activity = particles_activity;
    }

    @Override
    public void a(int i) {
        super.a(i);
    }

    @Override
    public void d() {
        super.d();
        Choose_Particles_Activity particles_activity = activity;
        // Only d() changes state: after the superclass handler runs, it shows the banner view.
        particles_activity.adView.setVisibility(View.VISIBLE);
    }

    final Choose_Particles_Activity activity;
}
