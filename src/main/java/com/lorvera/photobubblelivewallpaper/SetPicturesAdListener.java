package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class SetPicturesAdListener2 extends com.google.android.gms.ads.b_2 {
    SetPicturesAdListener2(Set_Pictures_Activity set_Pictures_Activity) {
        activity = set_Pictures_Activity;
    }

    @Override
    public void a(int i) {
        super.a(i);
    }

    @Override
    public void d() {
        super.d();
        // Only d() changes state: after the superclass handler runs, it shows the banner view.
        activity.adView.setVisibility(View.VISIBLE);
    }

    final Set_Pictures_Activity activity;
}
