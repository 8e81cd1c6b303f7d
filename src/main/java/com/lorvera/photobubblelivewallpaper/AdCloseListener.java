/*
 * Ad listener that, when the ad is dismissed, has the owning customise screen launch the live
 * wallpaper.
 */
package com.lorvera.photobubblelivewallpaper;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final CustomiseWallpaper wallpaper;

    AdCloseListener(CustomiseWallpaper customiseWallpaper) {
        this.wallpaper = customiseWallpaper;
    }

    @Override
    public void onAdClosed() {
        this.wallpaper.launchLiveWallpaper();
    }
}
