/*
 * Routes a click on its view to the background chooser's onBackPressed(), so the view acts like
 * the system back key.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class BackgroundBackClickListener implements View.OnClickListener{
    BackgroundBackClickListener(Choose_Background_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
    final Choose_Background_Activity activity;
}
