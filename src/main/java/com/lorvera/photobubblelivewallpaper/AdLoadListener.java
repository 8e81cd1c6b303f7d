/*
 * On ad close, first lets the customise screen continue its flow, then has it load an interstitial
 * ad.
 */
package com.lorvera.photobubblelivewallpaper;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {

    final CustomiseWallpaper wallpaper;

    AdLoadListener(CustomiseWallpaper customiseWallpaper) {
        this.wallpaper = customiseWallpaper;
    }

    @Override
    public void onAdClosed() {
        this.wallpaper.continueAfterFirstAd();
        this.wallpaper.loadInterstitialAd();
    }
}
