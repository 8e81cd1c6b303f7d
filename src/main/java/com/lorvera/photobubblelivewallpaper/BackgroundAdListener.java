package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class BackgroundAdListener2 extends com.google.android.gms.ads.b_2{
    BackgroundAdListener2(Choose_Background_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int code) {
        super.a(code);
    }

    @Override
    public void d() {
        super.d();
        // Only d() changes state: after the superclass handler runs, it shows the banner view.
        activity.adView.setVisibility(View.VISIBLE);
    }
    final Choose_Background_Activity activity;
}
