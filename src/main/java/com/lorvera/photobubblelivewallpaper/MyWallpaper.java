/*
 * Runs a live wallpaper that draws a scaled background and a list of moving image bubbles, photos
 * and flowers, onto the wallpaper surface. initSettings rebuilds everything from several
 * SharedPreferences files: counts, speed, direction, image pools, the bubble list and the
 * background. It then draws one frame. It runs on every surface change and on the first three
 * times the engine becomes visible. drawFrame advances each bubble by the seconds since the last
 * frame, using the move routine chosen by direction, then draws it through a reused matrix. The
 * "visibility" preference "vi" links onVisibilityChanged and drawFrame: 1 pauses movement for one
 * frame, and drawFrame sets it back to 0.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Its only job in this class is to hand out a new ParticleEngine for each wallpaper instance.
 */
public class MyWallpaper extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ParticleEngine();
    }


    /**
     * Holds all drawing state for one wallpaper instance; initSettings must have run, with width
     * and height already set, before drawFrame can draw, since drawFrame draws background with
     * paint.
     */
    public class ParticleEngine extends WallpaperService.Engine {

        /**
         * Surface size in pixels, set only in onSurfaceChanged and 0 until then.
         */
        int width,height;


        /**
         * Display density scale factor, passed to every Bubble factory and reposition call.
         */
        float displayDensity;


        /**
         * Live bubbles of both kinds, in draw order; the move routines remove entries by index
         * while drawFrame is looping over this list.
         */
        ArrayList<Bubble> particles = new ArrayList<>();

        /**
         * particleCount and flowerCount bound how many photo and flower images are loaded; density
         * is the number of spawn rounds at startup and the base of the removal threshold;
         * direction picks the move routine in drawFrame.
         */
        int particleCount,flowerCount,density,direction,speed,particleSize = 0;
        /**
         * bgIndex is the suffix of the "bg" drawable name; daysUntil is the whole-day count from
         * today to festivalDate.
         */
        int bgIndex,daysUntil = 0;
        long startTime;
        /**
         * Time of the previous frame; initSettings resets it so the first frame after setup sees
         * almost no elapsed time.
         */
        long lastFrameTime;
        Paint paint;

        /**
         * particleBitmap and flowerBitmap hold the last image decoded by the loading loops in
         * initSettings; onDestroy recycles all six fields.
         */
        Bitmap particleBitmap,scratchBitmap,background,spareBitmap,spriteBitmap,flowerBitmap;
        /**
         * Image pools from which spawnParticles and onTouchEvent pick at random; initSettings
         * replaces them with new lists.
         */
        ArrayList<Bitmap> particleBitmaps = new ArrayList<>();
        ArrayList<Bitmap> flowerBitmaps = new ArrayList<>();
        /**
         * Captured once at construction; drawFrame locks and posts every frame through it.
         */
        final SurfaceHolder holder;

        /**
         * drawMatrix is reset and reused for each bubble in a frame; backgroundMatrix holds the
         * background offset.
         */
        Matrix drawMatrix,backgroundMatrix;

        /**
         * Valid only between lockCanvas and unlockCanvasAndPost inside drawFrame.
         */
        Canvas canvas;


        /**
         * Reallocated in initSettings, first with particleCount entries and then with flowerCount
         * entries.
         */
        boolean flags[];
        /**
         * Replaced in the constructor, so this plain Handler is never used.
         */
        Handler handler = new Handler();
        /**
         * today is local midnight; festivalDate is the target day its countdown is measured to.
         */
        Calendar today;
        Calendar festivalDate;
        /**
         * White 300-pixel text paint using the font asset whose name is in R.string.font.
         */
        Paint textPaint;



        ParticleEngine() {
            drawMatrix = new Matrix();
            backgroundMatrix = new Matrix();
            holder = getSurfaceHolder();

            SharedPreferences pref = getSharedPreferences("cc",
                    MODE_PRIVATE);

            // Resets the counter that onVisibilityChanged reads, so each new engine reruns
            // initSettings on its first three visible events (counter 1, 2 and 3) and not after.
            pref.edit().putString("c", "1").apply();


            displayDensity = getResources().getDisplayMetrics().density;
            // Message 0 is sent to this handler when the engine becomes visible, and removed when
            // it is hidden, when the surface is destroyed and on destroy.
            handler = new WallpaperEngineHandler(this, MyWallpaper.this);
        }






        /**
         * Clears the surface, draws the background, moves the bubbles unless paused, draws every
         * bubble and posts. When lockCanvas returns null nothing happens, not even the update of
         * lastFrameTime, so the next drawn frame's elapsed time also covers the skipped one.
         */
        final void drawFrame() {

            Calendar rightNow = Calendar.getInstance();

            canvas = holder.lockCanvas();


            if (canvas != null) {

                // The CLEAR mode wipes the previous frame's pixels, so transparent parts of the
                // background do not show old bubbles.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(background, backgroundMatrix, paint);



                // Motion is scaled by real elapsed time, not by frame count: frames 16 ms apart
                // give secondsElapsed 0.016, so a bubble with delay 200 moves 3.2 pixels that
                // frame.
                final long now = System.currentTimeMillis();
                final long diff = now - lastFrameTime;
                float secondsElapsed = diff / 1000f;
                lastFrameTime = now;
                Log.e("TAG","SECS "+secondsElapsed);
                SharedPreferences prefs = getSharedPreferences("visibility", Context.MODE_PRIVATE);

                // "vi" is 1 after onVisibilityChanged went down its pause path; bubbles are then
                // drawn where they are without moving, and the write below restores 0, so only one
                // frame is skipped.
                if (prefs.getInt("vi", 0) == 0) {

                    // Any error caught below ends movement for this frame; bubbles after the
                    // failing one keep their old positions but are still drawn in the loop that
                    // follows.
                    int i = 0;
                    try {
                        for (; i < particles.size(); i++) {
                            Bubble p = particles.get(i);
                            // Values 1 to 8 each pick one motion: down, up, sideways drift, right,
                            // left, down-right, up-left, down-left, up-right, in that order from 1
                            // counting down and up as one each. Value 9 applies ten routines in a
                            // row to the same bubble, and any other value leaves bubbles still.
                            switch (direction) {
                                case 1:
                                    moveDownWind(p, secondsElapsed, i);
                                    break;

                                case 2:
                                    driftSideways(p, secondsElapsed, i);
                                    break;
                                case 3:
                                    moveRight(p, secondsElapsed, i);
                                    break;
                                case 4:
                                    moveLeft(p, secondsElapsed, i);
                                    break;
                                case 5:
                                    moveDownRight(p, secondsElapsed, i);
                                    break;
                                case 6:
                                    moveUpLeft(p, secondsElapsed, i);
                                    break;
                                case 7:
                                    moveDownLeft(p, secondsElapsed, i);
                                    break;
                                case 8:
                                    moveUpRight(p, secondsElapsed, i);
                                    break;
                                case 9:
                                    moveFlowers(p, secondsElapsed, i);
                                    moveDownRight(p, secondsElapsed, i);
                                    moveUpLeft(p, secondsElapsed, i);
                                    moveDownLeft(p, secondsElapsed, i);
                                    moveUpRight(p, secondsElapsed, i);
                                    moveFlowerDance(p, secondsElapsed, i);
                                    moveDownWind(p, secondsElapsed, i);
                                    driftSideways(p, secondsElapsed, i);
                                    moveRight(p, secondsElapsed, i);
                                    moveLeft(p, secondsElapsed, i);
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                // Runs whether or not movement was skipped, so every bubble in the list is drawn
                // each frame.
                for (int i = 0; i < particles.size(); i++) {
                    Bubble p = particles.get(i);


                    // In predefined mode ("type" is "1") bubbles always rotate about their centre;
                    // otherwise the "rotation" setting decides.
                    if (getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type", "0").equals("1")) {
                        try {
                            // Rotating about the centre: move the centre to the origin, rotate by
                            // rotationX degrees, then move it to (x + w/2, y + h/2). A 100 by 60
                            // bubble at (10, 20) turns about (60, 50).
                            drawMatrix.setTranslate(-p.scaledWidth / 2, -p.scaledHeight / 2);
                            drawMatrix.postRotate(p.rotationX);
                            drawMatrix.postTranslate(p.scaledWidth / 2 + p.x, p.scaledHeight / 2 + p.y);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any "rotation" value other than 1 draws the bubble unrotated with its
                        // top-left corner at (x, y).
                        int rotate = Integer.parseInt(getSharedPreferences("customiseWallpaper",MODE_PRIVATE).getString("rotation", "0"));
                        try {
                            if (rotate == 1) {
                                drawMatrix.setTranslate(-p.scaledWidth / 2, -p.scaledHeight / 2);
                                drawMatrix.postRotate(p.rotationX);
                                drawMatrix.postTranslate(p.scaledWidth / 2 + p.x, p.scaledHeight / 2 + p.y);
                            } else {
                                drawMatrix.setTranslate(p.x, p.y);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Each branch above starts with setTranslate, which resets the matrix, so one
                    // bubble's transform does not carry over to the next.
                    canvas.drawBitmap(p.bitmap, drawMatrix, null);
                }

                // Restores normal movement for the next frame after a paused one.
                SharedPreferences pref = getSharedPreferences("visibility", Context.MODE_PRIVATE);
                pref.edit().putInt("vi", 0).apply();
                // Posting only inside the null check pairs each successful lock with exactly one
                // post.
                holder.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * Moves up and right at delay pixels per second on both axes, a 45-degree path, and turns
         * the bubble by rotationY degrees per second. Once the bubble has fully left, it is
         * removed only while the list holds more than density + 10 entries. With density 20 that
         * is above 30, so bubbles added by touch shrink the list back to 30. The bubble is
         * repositioned either way, but a removed one is no longer moved or drawn.
         */
        private void moveUpRight(Bubble p, float secondsElapsed, int i) {
            p.x = p.x + (p.delay * secondsElapsed);
            p.y = p.y - (p.delay * secondsElapsed);
            // Exit margins: y below -(scaledWidth + 2 * scaledHeight) or x beyond width + 2 *
            // scaledHeight. A 50 by 50 bubble on a 1080-wide surface leaves once y < -150 or x >
            // 1180.
            if ((p.y < -p.scaledWidth - p.scaledHeight * 2) || (p.x > (width + p.scaledHeight * 2))) {
                if (particles.size() > density + 10) {
                    particles.remove(i);
                }
                p.reposition(width, height, direction, speed, particleSize, p.bitmap, displayDensity);
            }
            p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);

        }

        /**
         * Mirror of moveUpRight with x decreasing; both edges use the margin -(scaledWidth + 2 *
         * scaledHeight).
         */
        private void moveUpLeft(Bubble p, float secondsElapsed, int i) {
            p.x = p.x - (p.delay * secondsElapsed);
            p.y = p.y - (p.delay * secondsElapsed);
            if ((p.y < -p.scaledWidth - p.scaledHeight * 2) || (p.x < -p.scaledWidth - p.scaledHeight * 2)) {
                if (particles.size() > density + 10) {
                    particles.remove(i);
                }
                p.reposition(width, height, direction, speed, particleSize, p.bitmap, displayDensity);
            }
            p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);

        }

        /**
         * Rises by delay per second, but x shifts by driftX per frame, not scaled by time, so
         * sideways speed follows the frame rate.
         */
        private void driftSideways(Bubble p, float secondsElapsed, int i) {
            p.y = p.y - (p.delay * secondsElapsed);
            p.x = p.x + p.driftX;

            // Horizontal wrap: past -2 * scaledWidth the bubble reappears at width, and past width
            // it reappears at -2 * scaledWidth.
            if (p.x < (-p.scaledWidth * 2)) {
                p.x = width;
            } else if (p.x > (width)) {
                p.x = -p.scaledWidth * 2;
            }
            // Only leaving through the top counts as an exit; the sides wrap instead.
            if (p.y < (-p.scaledHeight * 2)) {
                if (particles.size() > density + 10) {
                    particles.remove(i);
                }
                p.reposition(width, height, direction, speed, particleSize, p.bitmap, displayDensity);
            }

            p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);

        }

        /**
         * The delay terms cancel in pairs, so apart from float rounding each call moves x by 2 *
         * driftX * secondsElapsed and y by driftX. Unlike the other routines, this one never calls
         * reposition.
         */
        private void moveFlowerDance(Bubble p, float secondsElapsed, int i) {
            p.y = p.y - (p.delay * secondsElapsed);
            p.x = p.x + (p.driftX * secondsElapsed);
            p.y = p.y + (p.delay * secondsElapsed);
            p.x = p.x + (p.driftX * secondsElapsed);
            p.x = p.x - (p.delay * secondsElapsed);
            p.y = p.y + p.driftX / 2;
            p.x = p.x + (p.delay * secondsElapsed);
            p.y = p.y + p.driftX / 2;
            p.x = p.x + (p.delay * secondsElapsed);
            p.y = p.y + (p.delay * secondsElapsed);
            p.x = p.x - (p.delay * secondsElapsed);
            p.y = p.y - (p.delay * secondsElapsed);
            p.x = p.x - (p.delay * secondsElapsed);
            p.y = p.y + (p.delay * secondsElapsed);
            p.x = p.x + (p.delay * secondsElapsed);
            p.y = p.y - (p.delay * secondsElapsed);
            // A bubble past -2 * scaledHeight on the left gets x = width / 2 - 80, with y taken
            // from width as written.
            if (p.x < (-p.scaledHeight * 2)) {
                p.x = (width / 2f) - 80;
                p.y = (width / 2f) - 50;
            } else if (p.x > (height - 50)) {

                // x is compared with height - 50 here. On a 1080 by 1920 surface the bubble is
                // placed at (460, 910).
                p.x = (width / 2f) - 80;
                p.y = (height / 2f) - 50;
                p.x = (width / 2f) - 80;
                p.y = (height / 2f) - 50;
                p.x = (width / 2f) - 80;
                p.y = (height / 2f) - 50;
                p.x = (width / 2f) - 80;
                p.y = (height / 2f) - 50;
                p.x = (width / 2f) - 80;
                p.y = (height / 2f) - 50;
                p.x = (width / 2f) - 80;
                p.y = (height / 2f) - 50;
                p.x = (width / 2f) - 80;
                p.y = (height / 2f) - 50;
                p.x = (width / 2f) - 80;
                p.y = (height / 2f) - 50;
            }
            // A bubble taller than the surface is removed once the list holds more than density
            // entries, without the usual +10 margin.
            if (p.scaledWidth > height) {
                if (particles.size() > density) {
                    particles.remove(i);
                }
            }
            p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);
        }

        /**
         * Moves right by delay per second while y shifts by driftX / 2 per frame; vertical wrap
         * sends a bubble above -scaledHeight to height and one below height to -scaledWidth.
         */
        private void moveRight(Bubble p, float secondsElapsed, int i) {
            p.x = p.x + (p.delay * secondsElapsed);
            p.y = p.y + (p.driftX / 2);
            if (p.y < -p.scaledHeight) {
                p.y = height;
            }
            if (p.y > height) {
                p.y = -p.scaledWidth;
            }
            // Only the right edge counts as an exit, with margin 2 * scaledHeight.
            if (p.x > (width + p.scaledHeight * 2)) {
                if (particles.size() > density + 10) {
                    particles.remove(i);
                }
                p.reposition(width, height, direction, speed, particleSize, p.bitmap, displayDensity);
            }
            p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);

        }

        /**
         * Mirror of moveRight with x decreasing; the exit is past -(scaledWidth + 2 *
         * scaledHeight) on the left.
         */
        private void moveLeft(Bubble p, float secondsElapsed, int i) {
            p.x = p.x - (p.delay * secondsElapsed);
            p.y = p.y + (p.driftX / 2);
            if (p.y < -p.scaledHeight) {
                p.y = height;
            }
            if (p.y > height) {
                p.y = -p.scaledWidth;
            }
            if (p.x < (-p.scaledWidth - p.scaledHeight * 2)) {
                if (particles.size() > density + 10) {
                    particles.remove(i);
                }
                p.reposition(width, height, direction, speed, particleSize, p.bitmap, displayDensity);
            }
            p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);

        }

        /**
         * Moves down and right at delay per second on both axes; it exits past width + 2 *
         * scaledHeight or past height + 2 * scaledHeight.
         */
        private void moveDownRight(Bubble p, float secondsElapsed, int i) {
            p.x = p.x + (p.delay * secondsElapsed);
            p.y = p.y + (p.delay * secondsElapsed);
            if (p.x > (width + p.scaledHeight * 2) || p.y > (p.scaledHeight * 2 + height)) {
                if (particles.size() > density + 10) {
                    particles.remove(i);
                }
                p.reposition(width, height, direction, speed, particleSize, p.bitmap, displayDensity);
            }
            p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);

        }

        /**
         * Moves down and left at delay per second; it exits below height + 2 * scaledHeight or
         * left of -(scaledWidth + 2 * scaledHeight).
         */
        private void moveDownLeft(Bubble p, float secondsElapsed, int i) {
            p.x = p.x - (p.delay * secondsElapsed);
            p.y = p.y + (p.delay * secondsElapsed);
            if ((p.y > (height + p.scaledHeight * 2)) || p.x < (-p.scaledWidth - p.scaledHeight * 2)) {
                if (particles.size() > density + 10) {
                    particles.remove(i);
                }
                p.reposition(width, height, direction, speed, particleSize, p.bitmap, displayDensity);
            }
            p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);

        }

        /**
         * Downward twin of driftSideways: it falls by delay per second, x shifts by driftX per
         * frame, and it wraps at the same horizontal bounds.
         */
        private void moveDownWind(Bubble p, float secondsElapsed, int i) {
            p.y = p.y + (p.delay * secondsElapsed);
            p.x = p.x + p.driftX;

            if (p.x < (-p.scaledWidth * 2)) {
                p.x = width;
            } else if (p.x > (width)) {
                p.x = -p.scaledWidth * 2;
            }
            // Only leaving through the bottom counts as an exit; the sides wrap.
            if (p.y > (height + p.scaledHeight * 2)) {
                if (particles.size() > density + 10) {
                    particles.remove(i);
                }
                p.reposition(width, height, direction, speed, particleSize, p.bitmap, displayDensity);
            }

            p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);
        }

        /**
         * Falls like moveDownWind, but only while the engine reports itself visible, and it wraps
         * within one bubble width of each side. Catching here lets the other routines of direction
         * 9 still run for this bubble.
         */
        private void moveFlowers(Bubble p, float secondsElapsed, int i) {
            try {
                if (isVisible()) {




                    p.y = p.y + (p.delay * secondsElapsed);
                    p.x = p.x + p.driftX;

                    // A bubble 60 wide on a 1080-wide surface wraps from x < -60 to 1140, and from
                    // x > 1140 to -60.
                    if (p.x < -p.scaledWidth) {
                        p.x = width + p.scaledWidth;
                    } else if (p.x > (width + p.scaledWidth)) {
                        p.x = -p.scaledWidth;
                    }
                    if (p.y > (height + p.scaledHeight * 2)) {
                        if (particles.size() > density + 10) {
                            particles.remove(i);
                        }
                        p.reposition(width, height, direction, speed, particleSize, p.bitmap, displayDensity);
                    }

                    p.rotationX = p.rotationX + (p.rotationY * secondsElapsed);

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        /**
         * Each round adds up to two bubbles, one from a random flower image and one from a random
         * photo, so num rounds give at most 2 * num.
         */
        void spawnParticles(int num) {

            for (int i = 0; i < num; i++) {
                try {

                    // Math.random() is below 1, so the index stays under size: 3 images and 0.7
                    // give (int) 2.1 = 2. An empty pool makes get throw IndexOutOfBoundsException,
                    // which is caught per add, so the other kind is still added.
                    int index = (int) (flowerBitmaps.size() * Math.random());

                    particles.add(Bubble.createRandomBubble(
                            width,
                            height,
                            flowerBitmaps.get(index),
                            direction,
                            speed,
                            particleSize,
                            displayDensity));


                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }


                try {

                    int index = (int) (particleBitmaps.size() * Math.random());

                    particles.add(Bubble.createRandomBubble(
                            width,
                            height,
                            particleBitmaps.get(index),
                            direction,
                            speed,
                            particleSize,
                            displayDensity));


                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }


            }


        }


        /**
         * Rebuilds all engine state from preferences and draws one frame. Every setting is stored
         * as a string and parsed with Integer.parseInt, so a stored value that is not a whole
         * number throws NumberFormatException out of this method.
         */
        private void initSettings() {
            paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);

            textPaint = new Paint();
            textPaint.setFilterBitmap(true);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(300);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.createFromAsset(getAssets(),getString(R.string.font)));


            // These are the custom-mode values; predefined mode may overwrite most of them below.
            // Defaults come from string resources holding numbers.
            flowerCount = Integer.parseInt(getSharedPreferences("flowerNum", Context.MODE_PRIVATE).getString("PNB", getString(R.string.flower_num)));
            direction = Integer.parseInt(getSharedPreferences("predefinedWallpaper", Context.MODE_PRIVATE).getString("direction", "1"));
            particleCount = Integer.parseInt(getSharedPreferences("particleNum", Context.MODE_PRIVATE).getString("PN", getString(R.string.particle_num)));
            density = Integer.parseInt(getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("density", getString(R.string.low)));
            bgIndex = Integer.parseInt(getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("BG", "1"));
            speed = Integer.parseInt(getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("speed", getString(R.string.slow)));
            particleSize = Integer.parseInt(getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("size", getString(R.string.small)));
            // Zeroing the time fields makes today local midnight, so the difference below is a
            // count of whole days.
            today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            festivalDate = Calendar.getInstance();
            // An "orthodox" value of 0 targets month 0, day 7 of this year. Any other value
            // targets month 11, day 25 of this year. Calendar months are zero-based.
            int orthodox = Integer.parseInt(getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("orthodox", "1"));
            if(orthodox == 0){
                festivalDate.set(today.get(Calendar.YEAR), 0, 7, 0, 0,0);
            }
            else{
                try {
                    festivalDate.set(today.get(Calendar.YEAR), 11, 25, 0, 0, 0);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // set(year, month, day, h, m, s) leaves the milliseconds of getInstance in place, so
            // they are zeroed here to match today.
            festivalDate.set(Calendar.MILLISECOND, 0);
            long difference = festivalDate.getTimeInMillis() - today.getTimeInMillis();
            // 86,400,000 ms per day fits in an int. Ten days before the target, the difference is
            // 864,000,000 ms, so daysUntil is 10.
            daysUntil = (int) (difference / (1000 * 60 * 60 * 24));
            // A date already passed this year wraps forward: 5 days after the target gives -5,
            // then 360.
            if (daysUntil < 0) {
                daysUntil = 365 + daysUntil;
            }

            // In predefined mode the preset number "pw" becomes the direction too, so preset 5
            // also moves bubbles down-right. Presets 1 to 8 overwrite size, density, speed, counts
            // and background. Any other preset number keeps the values read above.
            if (getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type", "0").equals("1")) {

                direction = Integer.parseInt(getSharedPreferences("predefinedWallpaper", Context.MODE_PRIVATE).getString("pw", "1"));
                switch (direction) {
                    case 1:
                        particleSize = Integer.parseInt(getString(R.string.small));
                        density = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.medium));
                        particleCount = 2;
                        bgIndex = 1;
                        flowerCount = 2;
                        break;
                    case 2:
                        particleSize = Integer.parseInt(getString(R.string.medium_size));
                        density = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.fast));
                        particleCount = 3;
                        bgIndex = 2;
                        flowerCount = 3;
                        break;
                    case 3:
                        particleSize = Integer.parseInt(getString(R.string.big));
                        density = Integer.parseInt(getString(R.string.low));
                        speed = Integer.parseInt(getString(R.string.medium));
                        particleCount = 5;
                        bgIndex = 3;
                        flowerCount = 5;
                        break;
                    case 4:
                        particleSize = Integer.parseInt(getString(R.string.medium_size));
                        density = Integer.parseInt(getString(R.string.low));
                        speed = Integer.parseInt(getString(R.string.slow));
                        particleCount = 2;
                        bgIndex = 4;
                        flowerCount = 2;
                        break;
                    case 5:
                        particleSize = Integer.parseInt(getString(R.string.medium_size));
                        density = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.medium));
                        particleCount = 4;
                        bgIndex = 5;
                        flowerCount = 4;
                        break;
                    case 6:
                        particleSize = Integer.parseInt(getString(R.string.small));
                        density = Integer.parseInt(getString(R.string.high));
                        speed = Integer.parseInt(getString(R.string.slow));
                        particleCount = 6;
                        bgIndex = 6;
                        flowerCount = 6;
                        break;
                    case 7:
                        particleSize = Integer.parseInt(getString(R.string.medium_size));
                        density = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.fast));
                        particleCount = 5;
                        bgIndex = 1;
                        flowerCount = 5;
                        break;
                    case 8:
                        particleSize = Integer.parseInt(getString(R.string.small));
                        density = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.medium));
                        particleCount = 6;
                        bgIndex = 2;
                        flowerCount = 6;
                        break;
                }

                // Particle images come from file paths stored in "MY_PREF".
                // BitmapFactory.decodeFile returns null for a path it cannot decode, such as the
                // default "a", and that null is still added.
                particleBitmaps = new ArrayList<>();
                for (int i = 0; i < particleCount; i++) {
                    particleBitmap = BitmapFactory.decodeFile(getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("IMG_P" + (i + 1), "a"));
                    particleBitmaps.add(particleBitmap);
                }
                flowerBitmaps = new ArrayList<>();
                for (int i = 0; i < flowerCount; i++) {
                    flowerBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("flower_" + (i + 1), "drawable", getPackageName()));
                    flowerBitmaps.add(flowerBitmap);
                }
            }
            flags = new boolean[particleCount];
            // In custom mode, slot i gets an image only when its "PNN_" + i flag is 1 (the
            // default). It prefers the path saved under IMG_C and falls back to IMG_P when IMG_C
            // holds the default "a". Flags are zero-based but image keys one-based, so slot 0
            // reads PNN_0 and IMG_C1.
            if (getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type", "0").equals("0")) {
                try {
                    particleBitmaps = new ArrayList<>();
                    for (int i = 0; i < particleCount; i++) {
                        if (Integer.parseInt(getSharedPreferences("particleNum", Context.MODE_PRIVATE).getString("PNN_" + i, "1")) == 1) {

                            particleBitmap = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("IMG_C" + (i + 1), "a").equals("a") ? BitmapFactory.decodeFile(getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("IMG_P" + (i + 1), "a")) : BitmapFactory.decodeFile(getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("IMG_C" + (i + 1), "a"));
                            particleBitmaps.add(particleBitmap);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            flags = new boolean[flowerCount];


            // Runs in predefined mode as well while "typec" is "0", replacing the preset's flower
            // list with the drawables flower_1 and up whose "PNNB_" + i flag is 1.
            if (getSharedPreferences("activity", Context.MODE_PRIVATE).getString("typec", "0").equals("0")) {
                try {
                    flowerBitmaps = new ArrayList<>();
                    for (int i = 0; i < flowerCount; i++) {

                        if (Integer.parseInt(getSharedPreferences("flowerNum", Context.MODE_PRIVATE).getString("PNNB_" + i, "1")) == 1) {
                            flowerBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("flower_" + (i + 1), "drawable", getPackageName()));
                            flowerBitmaps.add(flowerBitmap);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Each call starts from an empty list, so repeated calls do not pile up bubbles.
            particles.clear();

            // density rounds give up to 2 * density bubbles. With density 15 and both pools
            // non-empty that is 30, and exits then trim the list to 25, the density + 10
            // threshold.
            if (particleBitmaps.size() > 0) {
                try {
                    spawnParticles(density);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // Each spawn adds photos and flowers alike, so the second one runs only when the first
            // had no photos to spawn with.
            if (particles.isEmpty() && flowerBitmaps.size() > 0) {
                try {
                    spawnParticles(density);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // Both timestamps restart, so the first frame's secondsElapsed is near 0.
            startTime = System.currentTimeMillis();
            lastFrameTime = startTime;
            // The background is the drawable named "bg" plus bgIndex, or in custom mode the
            // gallery photo saved as "BG_PATH". Scaling it to exactly width by height makes the
            // centring offset below 0. createScaledBitmap throws IllegalArgumentException for a
            // zero size, as happens before onSurfaceChanged has run.
            String bgPath = getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("BG_PATH", null);
            if (bgPath != null && getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type", "0").equals("0")) {
                background = BitmapFactory.decodeFile(bgPath);
            } else {
                background = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg" + bgIndex, "drawable", getPackageName()));
            }

            background = Bitmap.createScaledBitmap(background, width, height, false);

            backgroundMatrix.setTranslate((width - background.getWidth()) / 2, (height - background.getHeight()) / 2);
            // Draws the first frame at once instead of waiting for a handler message.
            drawFrame();
        }


        /**
         * Drops message 0 and recycles every bitmap the engine holds, so nothing may draw
         * afterwards. Bubble bitmaps come from the pools, so the same image can be reached both
         * through the pool lists and through bubbles; each recycle sits in its own try.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            handler.removeMessages(0);
            for(Bitmap bitmap: particleBitmaps){

                if(bitmap != null) {
                    try {
                        bitmap.recycle();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }
            for (Bubble p : particles) {
                if(p.bitmap != null)
                {
                    try
                    {
                        p.bitmap.recycle();
                        p.bitmap = null;
                    }
                    catch (Exception e){
                        e.printStackTrace();

                    }
                }

            }
            if(background != null) {
                try {
                    background.recycle();
                    background = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(particleBitmap != null)
            {
                try
                {
                    particleBitmap.recycle();
                    particleBitmap = null;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(spareBitmap != null)
            {
                try
                {
                    spareBitmap.recycle();
                    spareBitmap = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(scratchBitmap != null)
            {
                try
                {
                    scratchBitmap.recycle();
                    scratchBitmap = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(flowerBitmap != null)
            {
                try
                {
                    flowerBitmap.recycle();
                    flowerBitmap = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(spriteBitmap != null)
            {
                try
                {
                    spriteBitmap.recycle();
                    spriteBitmap = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // bitmapCache is reached through the class name, so clearing and nulling it affects
            // every engine in the process. An empty cache is left in place.
            if(Bubble.bitmapCache != null)
            {
                if(Bubble.bitmapCache.size() >0 )
                {
                    try
                    {
                        Bubble.bitmapCache.clear();
                        Bubble.bitmapCache = null;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            Log.e("TAG","DESTROY");
        }

        /**
         * Every size or format change rebuilds all bubbles from scratch.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder,
                                     int format,
                                     int width,
                                     int height) {


            Log.e("TAG", "SURFACE CHANGE");
            // Stored before initSettings, because background scaling and bubble placement both
            // read these fields.
            this.width = width;
            this.height = height;

            initSettings();


        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);

            // Remove any pending callbacks
            handler.removeMessages(0);
            Log.e("TAG", "SURFACE");
        }

        /**
         * When "interactive" is 1 (the default), each finger-down adds one photo bubble and one
         * flower bubble at the touch point. Move routines later trim the list back toward density
         * + 10 as bubbles exit.
         */
        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            int interactive = Integer.parseInt(getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("interactive", "1"));
            if (interactive == 1) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // With no photos, nothing is added.
                    if (particleBitmaps.size() > 0) {

                        try {
                            particles.add(Bubble.createBubbleAt(particleBitmaps.get((int) (particleBitmaps.size() * Math.random())),
                                    event.getX(), event.getY(), speed, particleSize, displayDensity));

                            // If the flower pool is empty this get throws, which is caught after
                            // the photo bubble was already added.
                            particles.add(Bubble.createBubbleAt(flowerBitmaps.get((int) (flowerBitmaps.size() * Math.random())),
                                    event.getX(), event.getY(), speed, particleSize, displayDensity));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        /**
         * Recomputes daysUntil for month 11, day 25 whatever "orthodox" says; when initSettings
         * runs below, it replaces that value using the "orthodox" choice.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            SharedPreferences pref = getSharedPreferences("cc", Context.MODE_PRIVATE);
            // Counter set to "1" by the constructor and raised after each rerun of initSettings.
            int times = Integer.parseInt(pref.getString("c", "1"));
            today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            festivalDate = Calendar.getInstance();
            festivalDate.set(today.get(Calendar.YEAR),11, 25, 0, 0, 0);
            festivalDate.set(Calendar.MILLISECOND, 0);
            long difference = festivalDate.getTimeInMillis() - today.getTimeInMillis();
            daysUntil = (int) (difference / (1000 * 60 * 60 * 24));
            if (daysUntil < 0) {
                daysUntil = 365 + daysUntil;
            }

            // On becoming visible, initSettings runs only while the counter is below 4, then
            // message 0 is sent and the return skips the pause code. Any exception, including one
            // from initSettings, falls through to the pause path.
            if (visible) {
                try {
                    if (times < 4) {
                        initSettings();
                        pref.edit().putString("c", String.valueOf(times + 1)).apply();
                    }
                    handler.sendEmptyMessage(0);
                    return;


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached when hidden or when resuming failed
            SharedPreferences visibilityPrefs = getSharedPreferences("visibility", Context.MODE_PRIVATE);
            // The next drawFrame sees 1, skips movement, and writes 0 back.
            visibilityPrefs.edit().putInt("vi", 1).apply();
            handler.removeMessages(0);
        }

    }


}
