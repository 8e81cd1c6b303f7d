/*
 * Routes toolbar navigation clicks in the flower chooser to onBackPressed(), so they act like the
 * system back key.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class FlowerToolbarBackListener implements View.OnClickListener {
    FlowerToolbarBackListener(Choose_Flower_Activity choose_Flower_Activity) {
        activity = choose_Flower_Activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final Choose_Flower_Activity activity;
}
