/*
 * A FrameLayout holding one TextView created in code, full width and centered vertically;
 * setNativeAd copies the ad's headline into it without keeping the ad. The two-argument
 * constructor is the one layout inflation uses.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Native ad card of the main screen (layout my_template): shows the headline of the ad passed to
 * setNativeAd.
 */
public class TemplateView extends FrameLayout {

    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
    }
}
