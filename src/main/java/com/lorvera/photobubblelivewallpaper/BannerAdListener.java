/*
 * Banner ad listener for the main screen: once an ad loads it shows the activity's adView and
 * hides cardLayout in its place, while load failures change nothing.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final Main_Screen_Activity activity;

    BannerAdListener(Main_Screen_Activity main_screen_activity) {
        activity = main_screen_activity;
    }

    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adView.setVisibility(View.VISIBLE);
        activity.cardLayout.setVisibility(View.GONE);
    }
}
