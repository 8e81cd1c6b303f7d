/*
 * Makes a click on its view in the particle chooser act like the back key by calling
 * onBackPressed().
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class ParticleBackClickListener implements View.OnClickListener {
    ParticleBackClickListener(Choose_Particles_Activity particles_activity) {
        activity = particles_activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final Choose_Particles_Activity activity;
}
