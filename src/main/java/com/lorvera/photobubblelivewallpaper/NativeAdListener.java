/*
 * Handles a loaded unified native ad: it is placed into the main screen's my_template view, which
 * is made visible while cardLayout is hidden.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final Main_Screen_Activity activity;

    NativeAdListener(Main_Screen_Activity main_screen_activity) {
        activity = main_screen_activity;
    }

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Looked up again on every load; if the layout has no my_template view, the next line
        // throws NullPointerException.
        TemplateView my_template = (TemplateView) activity.findViewById(R.id.my_template);
        my_template.setNativeAd(nativeAd);
        my_template.setVisibility(View.VISIBLE);
        activity.cardLayout.setVisibility(View.GONE);
    }

}
