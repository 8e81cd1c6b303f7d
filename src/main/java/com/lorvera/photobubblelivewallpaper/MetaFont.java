/*
 * Text view that sets its typeface from the font asset named by AppConstants.fontFileName when
 * inflated from layout XML. Each constructor calls applyAttributes after the superclass has built
 * the view. Only the two constructors that receive an AttributeSet reach the font code, so a view
 * created with just a Context keeps the default typeface.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class MetaFont extends androidx.appcompat.widget.AppCompatTextView {

    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.text,
            android.R.attr.textColor
    };

    public MetaFont(Context context) {
        super(context);
        applyAttributes(null);
    }

    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MetaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
            this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), AppConstants.fontFileName));
            a.recycle();
        }
    }
}
