package com.lorvera.photobubblelivewallpaper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BackgroundAdListener extends AdListener {
    BackgroundAdListener(Choose_Background_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int code) {
        super.onAdFailedToLoad(code);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Only onAdLoaded() changes state: after the superclass handler, it shows the banner view.
        activity.adView_back.setVisibility(View.VISIBLE);
    }
    final Choose_Background_Activity activity;
}
