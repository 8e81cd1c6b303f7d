package com.lorvera.photobubblelivewallpaper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class SetPicturesAdListener extends AdListener {
    SetPicturesAdListener(Set_Pictures_Activity set_Pictures_Activity) {
        activity = set_Pictures_Activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Only onAdLoaded() changes state: after the superclass handler, it shows the banner view.
        activity.adView.setVisibility(View.VISIBLE);
    }

    final Set_Pictures_Activity activity;
}
