package com.lorvera.photobubblelivewallpaper;

class AdCloseListener extends com.google.android.gms.ads.b_2 {
    final CustomiseWallpaper wallpaper;

    AdCloseListener(CustomiseWallpaper customiseWallpaper) {
        this.wallpaper = customiseWallpaper;
    }

    @Override
    public void a() {
        this.wallpaper.launchLiveWallpaper();
    }
}
