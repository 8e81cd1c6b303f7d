/*
 * Shows the flower chooser's adView once an ad has loaded. A load failure only reaches the
 * superclass handler, so the view's visibility stays as it was.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class FlowerAdListener extends AdListener {
    FlowerAdListener(Choose_Flower_Activity choose_Flower_Activity) {
        activity = choose_Flower_Activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adView.setVisibility(View.VISIBLE);
    }

    final Choose_Flower_Activity activity;
}
