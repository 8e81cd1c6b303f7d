/*
 * Two passes over the same file: the first reads only the dimensions, and the second decodes the
 * pixels at the chosen sample size.
 */
package com.lorvera.photobubblelivewallpaper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes the file at a power-of-two inSampleSize, the largest that keeps both sides at least
     * the requested size, so a 4000x3000 photo asked for 1000x1000 is decoded at 2000x1500.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        // Doubling stops before either side drops below the request: at 4 the 3000 side would be
        // 750. If the file cannot be read, outWidth is -1, the loop does not run for positive
        // sizes, and the second decode returns null.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
