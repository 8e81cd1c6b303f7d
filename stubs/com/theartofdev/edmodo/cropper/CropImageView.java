// Small replacement for the Android-Image-Cropper library's view, written for this build.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap; getCroppedImage() returns its largest centred part at the chosen aspect ratio (the whole bitmap if no ratio is set).
 */
public class CropImageView extends ImageView {
    private int ratioX;
    private int ratioY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        ratioX = aspectRatioX;
        ratioY = aspectRatioY;
    }

    /** A new bitmap (the caller may recycle it), or null when no bitmap is shown. */
    public Bitmap getCroppedImage() {
        Bitmap source = getBitmap();
        if (source == null) {
            return null;
        }
        // The crop is always the largest centred rectangle. The library instead returns the area
        // inside the crop window the user moves and resizes on screen.
        Rect crop = cropRect(source);
        if (crop.width() == source.getWidth() && crop.height() == source.getHeight()) {
            return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        return Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The largest centred rectangle of the bitmap at ratioX:ratioY. */
    private Rect cropRect(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                width = (int) Math.max(1, (long) height * ratioX / ratioY);
            } else {
                height = (int) Math.max(1, (long) width * ratioY / ratioX);
            }
        }
        int left = (source.getWidth() - width) / 2;
        int top = (source.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
