/*
 * Click handler for the crop screen. It first runs the interstitial-or-finish step, then passes
 * the cropped image to a new SaveImageTask in the same click.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class CropClickListener implements View.OnClickListener {
    final CropImage cropImage;

    CropClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(View view) {
        this.cropImage.showInterstitialOrFinish();
        // The crop is captured here, on the click.
        this.cropImage.new SaveImageTask().execute(this.cropImage.cropView.getCroppedImage());
    }
}
