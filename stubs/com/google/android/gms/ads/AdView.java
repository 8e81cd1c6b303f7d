// Plain stand-in for the Google Mobile Ads SDK in this build: no ad is served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner view for layouts; every load ends in onAdFailedToLoad(3), "no fill". */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Reports "no fill" on the main thread after the caller returns, to the listener set by then. */
    public void loadAd(AdRequest request) {
        // The request is ignored and nothing is fetched, unlike the SDK view.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(3);
            }
        });
    }
}
