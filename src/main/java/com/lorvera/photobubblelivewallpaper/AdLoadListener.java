package com.lorvera.photobubblelivewallpaper;

class AdLoadListener extends com.google.android.gms.ads.b_2 {

    final CustomiseWallpaper wallpaper;

    AdLoadListener(CustomiseWallpaper customiseWallpaper) {
        this.wallpaper = customiseWallpaper;
    }

    @Override
    public void a() {
        // The screen continues first, then the next interstitial load is started.
        this.wallpaper.continueAfterFirstAd();
        this.wallpaper.loadInterstitialAd();
    }
}
