package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class WallpapersAdListener2 extends com.google.android.gms.ads.b_2 {
    WallpapersAdListener2(PredefinedWallpapers predefinedWallpapers) {
        wallpapers = predefinedWallpapers;
    }

    @Override
    public void a(int i) {
        super.a(i);
    }

    @Override
    public void d() {
        super.d();
        // Only d() changes state: after the superclass handler runs, it shows the banner view.
        wallpapers.adView.setVisibility(View.VISIBLE);
    }

    final PredefinedWallpapers wallpapers;
}
