package com.lorvera.photobubblelivewallpaper;

/**
 * Ad callback that hands control back to the crop screen when onAdClosed() fires.
 */
class CropAdCallback extends com.google.android.gms.ads.AdListener {
    final CropImage cropImage;

    CropAdCallback(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onAdClosed() {
        this.cropImage.onAdFinished();
    }
}
