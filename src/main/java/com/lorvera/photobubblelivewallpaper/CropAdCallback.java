package com.lorvera.photobubblelivewallpaper;

/**
 * Ad callback that hands control back to the crop screen when a() fires.
 */
class CropAdCallback extends com.google.android.gms.ads.b_2 {
    final CropImage cropImage;

    CropAdCallback(CropImage cropImage2) {
        this.cropImage = cropImage2;
    }

    @Override
    public void a() {
        this.cropImage.onAdFinished();
    }
}
