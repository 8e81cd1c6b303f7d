package com.lorvera.photobubblelivewallpaper;

class AdCloseListener extends com.google.android.gms.ads.AdListener {
    final CustomiseWallpaper wallpaper;

    AdCloseListener(CustomiseWallpaper customiseWallpaper) {
        this.wallpaper = customiseWallpaper;
    }

    @Override
    public void onAdClosed() {
        this.wallpaper.launchLiveWallpaper();
    }
}
