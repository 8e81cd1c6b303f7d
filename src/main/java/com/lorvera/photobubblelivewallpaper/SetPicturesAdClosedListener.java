package com.lorvera.photobubblelivewallpaper;

class SetPicturesAdClosedListener extends com.google.android.gms.ads.AdListener {
    SetPicturesAdClosedListener(Set_Pictures_Activity set_Pictures_Activity) {
        activity = set_Pictures_Activity;
    }

    @Override
    public void onAdClosed() {
        // super.onAdClosed() is not called. proceedAfterAd runs on every call to onAdClosed().
        activity.proceedAfterAd();
    }

    final Set_Pictures_Activity activity;
}
