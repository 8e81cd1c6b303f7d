package com.lorvera.photobubblelivewallpaper;

import com.google.android.gms.ads.AdListener;

class SetPicturesAdClosedListener extends AdListener {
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
