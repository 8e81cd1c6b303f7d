package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class FlowerAdListener2 extends com.google.android.gms.ads.b_2 {
    FlowerAdListener2(Choose_Flower_Activity choose_Flower_Activity) {
        activity = choose_Flower_Activity;
    }

    @Override
    public void a(int i) {
        super.a(i);
    }

    @Override
    public void d() {
        super.d();
        activity.adView.setVisibility(View.VISIBLE);
    }

    final Choose_Flower_Activity activity;
}
