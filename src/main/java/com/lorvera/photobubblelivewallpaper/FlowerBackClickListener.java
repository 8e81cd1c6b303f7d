/*
 * Makes a click on its view in the flower chooser act like the back key by calling
 * onBackPressed().
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class FlowerBackClickListener implements View.OnClickListener {
    FlowerBackClickListener(Choose_Flower_Activity choose_Flower_Activity) {
        activity = choose_Flower_Activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final Choose_Flower_Activity activity;
}
