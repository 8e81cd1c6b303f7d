package com.lorvera.photobubblelivewallpaper;

import com.google.android.gms.ads.AdListener;

/**
 * Ad callback that hands control back to the crop screen when onAdClosed() fires.
 */
class CropAdCallback extends AdListener {
    final CropImage cropImage;

    CropAdCallback(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onAdClosed() {
        this.cropImage.onAdFinished();
    }
}
