/*
 * Sends toolbar navigation clicks in the background chooser to onBackPressed(), with the same
 * result as the system back key.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class BackgroundToolbarBackListener implements View.OnClickListener {
    BackgroundToolbarBackListener(Choose_Background_Activity choose_Background_Activity) {
        activity = choose_Background_Activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final Choose_Background_Activity activity;
}
