/*
 * Makes a click on its view in the picture-setting activity act like the back key by calling
 * onBackPressed().
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class SetPicturesBackClickListener implements View.OnClickListener {
    SetPicturesBackClickListener(Set_Pictures_Activity set_Pictures_Activity) {
        activity = set_Pictures_Activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final Set_Pictures_Activity activity;
}
