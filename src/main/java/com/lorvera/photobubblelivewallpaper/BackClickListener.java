/*
 * Click handler that makes the view it is attached to behave like the back key of
 * Particle_Movement_Activity.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final Particle_Movement_Activity activity;

    BackClickListener(Particle_Movement_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
