package com.lorvera.photobubblelivewallpaper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class WallpapersAdListener extends AdListener {
    WallpapersAdListener(PredefinedWallpapers predefinedWallpapers) {
        wallpapers = predefinedWallpapers;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Only onAdLoaded() changes state: after the superclass handler, it shows the banner view.
        wallpapers.adView.setVisibility(View.VISIBLE);
    }

    final PredefinedWallpapers wallpapers;
}
