/*
 * Forwards the close event of an ad to Particle_Movement_Activity by calling its skipAd method.
 */
package com.lorvera.photobubblelivewallpaper;

import com.google.android.gms.ads.AdListener;

class ParticleAdCloseListener extends AdListener {
    final Particle_Movement_Activity activity;

    ParticleAdCloseListener(Particle_Movement_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.skipAd();
    }
}
