package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class AdVisibilityListener extends com.google.android.gms.ads.b_2 {
    final CustomiseWallpaper wallpaper;

    AdVisibilityListener(CustomiseWallpaper customiseWallpaper) {
        this.wallpaper = customiseWallpaper;
    }

    @Override
    public void a(int error) {
        super.a(error);
    }

    @Override
    public void d() {
        super.d();
        // adView is made visible only here. The error override just defers to the base class.
        this.wallpaper.adView.setVisibility(View.VISIBLE);
    }
}
