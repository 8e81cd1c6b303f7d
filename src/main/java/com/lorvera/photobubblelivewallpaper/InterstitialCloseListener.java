/*
 * When the interstitial it listens to is closed, calls the main activity's openCustomise.
 */
package com.lorvera.photobubblelivewallpaper;

import com.google.android.gms.ads.AdListener;

class InterstitialCloseListener extends AdListener {
    final Main_Screen_Activity activity;

    InterstitialCloseListener(Main_Screen_Activity main_screen_activity) {
        activity = main_screen_activity;
    }

    public void onAdClosed() {
        activity.openCustomise();
    }
}
