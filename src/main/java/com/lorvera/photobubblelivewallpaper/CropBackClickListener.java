/*
 * Holds the CropImage it was created for and, on any click of the view it is attached to, calls
 * that activity's onBackPressed; it keeps no other state.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

/**
 * Routes the back button through the activity's normal back handling.
 */
class CropBackClickListener implements View.OnClickListener {
    final CropImage cropImage;

    CropBackClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(View view) {
        this.cropImage.onBackPressed();
    }
}
