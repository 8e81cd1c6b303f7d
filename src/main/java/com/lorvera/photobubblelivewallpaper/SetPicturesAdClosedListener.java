package com.lorvera.photobubblelivewallpaper;

class SetPicturesAdClosedListener2 extends com.google.android.gms.ads.b_2 {
    SetPicturesAdClosedListener2(Set_Pictures_Activity set_Pictures_Activity) {
        activity = set_Pictures_Activity;
    }

    @Override
    public void a() {
        // super.a() is not called. proceedAfterAd runs on every call to a().
        activity.proceedAfterAd();
    }

    final Set_Pictures_Activity activity;
}
