package com.lorvera.photobubblelivewallpaper;

import android.graphics.Bitmap;
import android.view.View;

class CropClickListener implements View.OnClickListener {
    final CropImage cropImage;

    CropClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(View view) {
        this.cropImage.showInterstitialOrFinish();
        // The crop is captured here, on the click. Only slot 0 of the task's argument array holds
        // the bitmap.
        this.cropImage.new SaveImageTask().execute(new Bitmap[]{this.cropImage.cropView.getCroppedImage(), null, null});
    }
}
