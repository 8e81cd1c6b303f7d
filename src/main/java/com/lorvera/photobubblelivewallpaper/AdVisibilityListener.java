/*
 * Shows the customise screen's ad view once an ad has loaded. A failed load only runs the base
 * listener, so the view's visibility is left as it was.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdVisibilityListener extends AdListener {
    final CustomiseWallpaper wallpaper;

    AdVisibilityListener(CustomiseWallpaper customiseWallpaper) {
        this.wallpaper = customiseWallpaper;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        super.onAdFailedToLoad(error);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.wallpaper.adView.setVisibility(View.VISIBLE);
    }
}
