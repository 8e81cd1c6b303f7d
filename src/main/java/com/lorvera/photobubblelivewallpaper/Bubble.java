/*
 * Models one on-screen bubble: its position, scaled bitmap, tilt, rotations, horizontal drift and
 * a random speed value stored in delay. Two static factories build a bubble either at a random
 * spot picked by a start-position mode (1 to 9) or centred on a given point. reposition
 * re-randomises an existing bubble's size, tilt, drift, rotations and delay, and places it
 * according to the same modes. Every width is the configured bubble size times the multiplier plus
 * up to 20 random pixels, and the height follows the bitmap's aspect ratio.
 */
package com.lorvera.photobubblelivewallpaper;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;

public class Bubble {
    public float x;
    public float y;
    public float tilt = 0;
    public Bitmap bitmap;
    public float rotationX;
    public float rotationY;
    /**
     * Set to a random 0 to 150 plus bubble speed times multiplier; for example speed 100 and
     * multiplier 1.5 give a value from 150 up to just under 300.
     */
    public float delay;
    public int scaledWidth, scaledHeight;
    /**
     * A float in [-1, 1) from createRandomBubble; createBubbleAt and reposition truncate toward
     * zero, giving -1, 0 or 1, or -2 only if Math.random returns exactly 0.
     */
    public float driftX;

    /**
     * Maps a scaled width to a scaled bitmap; each factory call assigns a new empty map here
     * before looking anything up.
     */
    public static HashMap<Integer, Bitmap> bitmapCache;


    /**
     * Sizes the bubble, picks a position by setStartPos, randomises angles and speed, then
     * attaches a bitmap scaled to the chosen size.
     */
    public static Bubble createRandomBubble(float screenWidth, float screenHeight, Bitmap sBitmap, int setStartPos, int setBubbleSpeed, int setBubbleSize, float multiplier) {
        Bubble result = new Bubble();
        bitmapCache = new HashMap<>();

        // size
        int maxBubbleSizeDifference = 20;
        // Size 60 with multiplier 1.5 gives 90 plus up to 20, so the int cast yields 90 to 109.
        result.scaledWidth = (int) ((setBubbleSize * multiplier) + (float) Math.random() * maxBubbleSizeDifference);
        // aspect ratio
        int sWidth = sBitmap.getWidth();
        int sHeight = sBitmap.getHeight();
        // Height over width of the source; a 200x100 source gives 0.5, so a 100 px wide bubble is
        // 50 px tall.
        float aspect = (float) sHeight / sWidth;
        // final size
        result.scaledHeight = (int) (result.scaledWidth * aspect);


        // random slider position
        result.driftX = (float) (Math.random() * 4 - 2) / 2;
        // Default spot fully inside the screen, kept when setStartPos is outside 1 to 9; both
        // ranges subtract the width, so a bubble wider than the screen gets a negative range.
        result.y = (float) Math.random() * (screenHeight - result.scaledWidth);
        result.x = (float) Math.random() * (screenWidth - result.scaledWidth);
        // Random 0 to 150 plus speed times multiplier; stored into delay after the angles are set.
        float aniSpeed = (float) Math.random() * 150 + (setBubbleSpeed * multiplier);

        switch (setStartPos) {
            case 1:
                // Mode 1 shifts the inside range up by half the screen height, so a bubble may
                // start above the top edge.
                result.y = ((float) Math.random() * (screenHeight - result.scaledWidth)) - (screenHeight / 2);
                result.x = (float) Math.random() * (screenWidth - result.scaledWidth);
                break;
            case 2:
                // Mode 2 shifts the range down by half the screen height, so a bubble may start
                // below the bottom edge.
                result.y = ((float) Math.random() * (screenHeight - result.scaledWidth)) + (screenHeight / 2);
                result.x = (float) Math.random() * (screenWidth - result.scaledWidth);
                break;
            case 3:
                result.y = (float) Math.random() * (screenHeight - result.scaledWidth);
                // Mode 3 spans the screen width plus the bubble width, shifted left by half the
                // width, so x runs from -W/2 to W/2 + w.
                result.x = ((float) Math.random() * (screenWidth + result.scaledWidth)) - (screenWidth / 2);
                break;
            case 4:
                result.y = (float) Math.random() * (screenHeight - result.scaledWidth);
                // Mode 4 uses the same span shifted right by half the width, so x runs from W/2 to
                // 3W/2 + w.
                result.x = ((float) Math.random() * (screenWidth + result.scaledWidth)) + (screenWidth / 2);
                break;
            case 5:
                // Upper-Left
                result.y = ((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2;
                result.x = ((float) Math.random() * screenHeight) - (screenHeight / 2);
                break;
            case 6:
                // Mode 6 centres the vertical spread on the bottom edge and the horizontal spread
                // on the right edge.
                result.y = (((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2) + screenHeight;
                result.x = ((float) Math.random() * screenHeight) - (screenHeight / 2) + screenWidth;
                // A bubble landing above the bottom edge is pushed further right by half the
                // screen height plus the bubble size, putting it past the right edge.
                if (result.y < screenHeight) {
                    result.x = result.x + ((screenHeight / 2) + setBubbleSize);
                }
                break;
            case 7:
                // Mode 7 centres the vertical spread on the top edge and the horizontal spread on
                // the right edge.
                result.y = (((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2);
                result.x = ((float) Math.random() * screenHeight) - (screenHeight / 2) + screenWidth;
                break;
            case 8:
                result.y = (((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2) + screenHeight;
                // x starts in [-H/4, 3H/4); when y lands more than two bubble sizes above the
                // bottom, it becomes -(|x| + 2w), left of the screen.
                result.x = (((float) Math.random() * screenHeight) - (screenHeight / 4));
                if (result.y < screenHeight - setBubbleSize * 2) {
                    result.x = -Math.abs((Math.abs(result.x) + (result.scaledWidth * 2)));
                }
                break;
            case 9:
                // Fixed position near the screen centre
                result.y = (screenHeight / 2) - 50;
                result.x = (screenWidth / 2) - 70;
                result.y = (screenHeight / 2) - 50;
                result.x = (screenWidth / 2) - 70;
                result.y = (screenHeight / 2) - 50;
                result.x = (screenWidth / 2) - 70;
                result.y = (screenHeight / 2) - 50;
                result.x = (screenWidth / 2) - 70;
                result.y = (screenHeight / 2) - 50;
                result.x = (screenWidth / 2) - 70;
                result.y = (screenHeight / 2) - 50;
                result.x = (screenWidth / 2) - 70;
                result.y = (screenHeight / 2) - 50;
                result.x = (screenWidth / 2) - 70;
                result.y = (screenHeight / 2) - 50;
                result.x = (screenWidth / 2) - 70;
                break;
        }
        // Tilt falls in [-30, 30) degrees, rotationX in [-90, 90) and rotationY in [-45, 45).
        result.tilt = (float) Math.random() * 60 - 30;
        result.rotationX = (float) Math.random() * 180 - 90;
        result.rotationY = (float) Math.random() * 90 - 45;
        result.delay = aniSpeed;

        // bitmap
        result.bitmap = bitmapCache.get(result.scaledWidth);
        if (result.bitmap == null) {
            result.bitmap = Bitmap.createScaledBitmap(sBitmap, result.scaledWidth, result.scaledHeight, true);
            bitmapCache.put(result.scaledWidth, result.bitmap);
        }

        return result;
    }


    /**
     * Builds a bubble centred on the given point, using the same size, speed and bitmap steps as
     * createRandomBubble but different rotation ranges.
     */
    public static Bubble createBubbleAt(Bitmap sBitmap, float x, float y, int setBubbleSpeed, int setBubbleSize, float multiplier) {
        Bubble result = new Bubble();
        bitmapCache = new HashMap<>();

        // tilt
        result.tilt = (float) Math.random() * 60 - 30;

        // size
        int maxBubbleSizeDifference = 20;
        result.scaledWidth = (int) ((setBubbleSize * multiplier) + (float) Math.random() * maxBubbleSizeDifference);

        // aspect ratio
        int sWidth = sBitmap.getWidth();
        int sHeight = sBitmap.getHeight();
        float aspect = (float) sHeight / sWidth;
        // final size
        result.scaledHeight = (int) (result.scaledWidth * aspect);

        // set position
        result.x = x - result.scaledWidth / 2;
        result.y = y - result.scaledHeight / 2;

        //slider
        result.driftX = (int) (Math.random() * 4 - 2);

        result.delay = (float) Math.random() * 150 + (setBubbleSpeed * multiplier);
        // rotationX falls in [45, 135) and rotationY in [90, 270), unlike the ranges centred on
        // zero used by the other two methods.
        result.rotationX = (float) Math.random() * 90 + 45;
        result.rotationY = (float) Math.random() * 180 + 90;

        result.bitmap = bitmapCache.get(result.scaledWidth);
        if (result.bitmap == null) {
            result.bitmap = Bitmap.createScaledBitmap(sBitmap, result.scaledWidth, result.scaledHeight, true);
            bitmapCache.put(result.scaledWidth, result.bitmap);
        }

        return result;
    }


    /**
     * Reuses this bubble with a new random size, tilt, drift, start position, rotations and delay;
     * the bitmap field is not replaced.
     */
    public void reposition(int screenWidth, int screenHeight, int setStartPos, int setBubbleSpeed, int setBubbleSize, Bitmap sBitmap, float multiplier) {
        // size
        int maxBubbleSizeDifference = 20;
        this.scaledWidth = (int) ((setBubbleSize * multiplier) + (float) Math.random() * maxBubbleSizeDifference);
        // aspect ratio
        float aspect = (float) this.bitmap.getHeight() / this.bitmap.getWidth();
        // final size
        this.scaledHeight = (int) (this.scaledWidth * aspect);


        this.tilt = (float) Math.random() * 60 - 30;
        // slider
        this.driftX = (int) (Math.random() * 4 - 2);
        // start pos x / y
        switch (setStartPos) {
            case 1:
                // Mode 1 places the bubble one to two heights above the top edge, y in [-2h, -h).
                this.y = ((float) Math.random() * this.scaledHeight) + (-this.scaledHeight * 2);
                this.x = (float) Math.random() * (screenWidth - this.scaledWidth);
                break;
            case 2:
                // Mode 2 places it one to two heights below the bottom edge, y in [H + h, H + 2h).
                this.y = screenHeight + ((float) Math.random() * this.scaledHeight) + this.scaledHeight;
                this.x = (float) Math.random() * (screenWidth - this.scaledWidth);
                break;
            case 3:
                this.y = (float) Math.random() * screenHeight;
                // Mode 3 puts x in (-2w, -w], fully left of the screen; y is then nudged inward,
                // e.g. with h=80 and H=2000, y=30 becomes 70 and y=1950 becomes 1910.
                this.x = -((float) Math.random() * this.scaledWidth) - this.scaledWidth;
                if (this.y < this.scaledHeight / 2) {
                    this.y = this.y + this.scaledHeight / 2;
                }
                if (this.y > screenHeight - this.scaledHeight) {
                    this.y = this.y - this.scaledHeight / 2;
                }
                break;
            case 4:
                this.y = (float) Math.random() * screenHeight;
                // Mode 4 puts x in [W, W + w), just past the right edge, with the same vertical
                // nudging.
                this.x = screenWidth + ((float) Math.random() * this.scaledWidth);
                if (this.y < this.scaledHeight / 2) {
                    this.y = this.y + this.scaledHeight / 2;
                }
                if (this.y > screenHeight - this.scaledHeight) {
                    this.y = this.y - this.scaledHeight / 2;
                }
                break;
            case 5:
                // Upper-Left
                this.y = ((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2;
                Log.e("Y", String.valueOf(this.y));
                this.x = ((float) Math.random() * screenHeight) - (screenHeight / 2);
                // Any bubble at or below the top edge is moved left of the screen to -(|x| + 2w);
                // only those above it keep the centred x.
                if (this.y >= 0) {
                    this.x = -Math.abs((Math.abs(this.x) + (this.scaledWidth * 2)));
                    Log.e("X", String.valueOf(this.x));
                }
                break;
            case 6:
                this.y = (((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2) + screenHeight;
                this.x = ((float) Math.random() * screenHeight) - (screenHeight / 2) + screenWidth;
                if (this.y < screenHeight) {
                    this.x = this.x + ((screenHeight / 2) + setBubbleSize);
                }
                break;
            case 7:
                this.y = (((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2);
                this.x = (((float) Math.random() * screenHeight) - (screenHeight / 2)) + screenWidth;
                // Bubbles below the top edge get another full screen width added to x, keeping
                // them right of the screen.
                if (this.y > 0) {
                    this.x = this.x + screenWidth;
                }
                break;
            case 8:
                this.y = (((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2) + screenHeight;
                this.x = (float) Math.random() * screenHeight - (screenHeight / 4);
                // Below the bottom edge x stays in [-H/4, 3H/4); otherwise it becomes -|x + size|.
                if (this.y < screenHeight) {
                    this.x = -Math.abs((this.x + setBubbleSize));
                }
                break;
            case 9:
                // Mode 9 draws a bottom-left position and redraws while y lands above the bottom
                // edge; the third draw switches to the bottom-right formula of mode 6.
                this.y = (((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2) + screenHeight;
                this.x = ((float) Math.random() * screenHeight) - (screenHeight / 4);
                if (this.y < screenHeight) {
                    this.x = -Math.abs((this.x + setBubbleSize));
                    this.y = (((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2) + screenHeight;
                    this.x = ((float) Math.random() * screenHeight) - (screenHeight / 4);
                    if (this.y < screenHeight) {
                        this.x = -Math.abs((this.x + setBubbleSize));
                        this.y = (((float) Math.random() * ((screenWidth / 3) + screenWidth)) - ((screenWidth / 3) + screenWidth) / 2) + screenHeight;
                        this.x = (((float) Math.random() * screenHeight) - (screenHeight / 2)) + screenWidth;
                        if (this.y < screenHeight) {
                            this.x = this.x + ((screenHeight / 2) + setBubbleSize);
                        }
                    }
                }
                break;
        }
        // rotation
        this.rotationX = (float) Math.random() * 180 - 90;
        this.rotationY = (float) Math.random() * 90 - 45;
        this.delay = (float) Math.random() * 150 + (setBubbleSpeed * multiplier);
    }

}
