package com.lorvera.photobubblelivewallpaper;

import android.view.View;

/**
 * Routes the back button through the activity's normal back handling.
 */
class CropBackClickListener implements View.OnClickListener {
    final CropImage cropImage;

    CropBackClickListener(CropImage cropImage2) {
        this.cropImage = cropImage2;
    }

    @Override
    public void onClick(View view) {
        this.cropImage.onBackPressed();
    }
}
