/*
 * Runs an Android live wallpaper in which bubbles made from chosen images move over a background
 * in one of eight directions. loadSettings runs on each surface change and on the first three
 * times the engine is shown; it reads several SharedPreferences files, decodes an image pool,
 * spawns bubbles from it, scales the background and draws a frame. drawFrame advances each bubble
 * by the elapsed time through the move method for the current direction, which wraps or respawns
 * bubbles that leave the screen, then draws them, rotated in preset mode or when rotation is on.
 * Message 0 on a FrameHandler is queued when the wallpaper is shown and removed when it is hidden,
 * when its surface is destroyed or when the engine is destroyed. A "visibility" preference flag
 * set on hiding makes the next frame skip movement, and touches can add bubbles that the move
 * methods later trim.
 */
package com.lorvera.photobubblelivewallpaper.promotion;

import android.content.ActivityNotFoundException;
import android.content.Context;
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

import com.lorvera.photobubblelivewallpaper.Bubble;
import com.lorvera.photobubblelivewallpaper.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MyWallpaperpre extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    /**
     * Holds all wallpaper state as plain fields used directly by every callback and by drawFrame;
     * loadSettings relies on onSurfaceChanged having set width and height first.
     */
    public class WallpaperEngine extends WallpaperService.Engine {
        /**
         * Pool of decoded source images that new and respawned bubbles pick from at random;
         * loadSettings replaces it, and while it is empty no bubbles are spawned or added by
         * touch.
         */
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        Bitmap tempBitmap;
        /**
         * Live bubbles; touches can push this list past maxParticles, and the move methods trim it
         * back to maxParticles + 10.
         */
        ArrayList<Bubble> particles = new ArrayList<Bubble>();
        int width, height;
        int particleCount, size = 0, speed,daysLeft = 0;
        /**
         * direction 1 to 8 picks the move method in drawFrame; any other value leaves bubbles in
         * place.
         */
        int direction, backgroundIndex;
        float scale;
        final SurfaceHolder holder;
        boolean[] flags;
        /**
         * Reused for every bubble each frame; each branch in drawFrame starts with setTranslate,
         * which resets it, so no transform from the previous bubble carries over.
         */
        Matrix matrix = new Matrix();
        Matrix backgroundMatrix = new Matrix();
        Paint paint;
        Paint textPaint;
        Canvas canvas;
        Bitmap shadowBitmap;
        Bitmap glowBitmap;
        Bitmap overlayBitmap;
        Bitmap background;
        int maxParticles;
        Calendar today;
        Calendar targetDate;
        /**
         * lastFrameTime is the wall-clock time of the last drawn frame in milliseconds and is the
         * base for each frame's deltaTime.
         */
        long lastFrameTime, startTime;

        /**
         * Replaced by a FrameHandler in the constructor; only message 0 is ever sent or removed.
         */
        Handler handler = new Handler();

        WallpaperEngine() {

            holder = getSurfaceHolder();
            // Resets the reload counter to 1 for each new engine, so onVisibilityChanged reloads
            // settings again for this engine.
            getSharedPreferences("cc", Context.MODE_PRIVATE).edit().putString("c", "1").apply();
            // Display density, e.g. 3.0 on an xxhdpi screen, passed to Bubble along with each
            // size.
            scale = getResources().getDisplayMetrics().density;

            handler = new FrameHandler(this, MyWallpaperpre.this);
        }

        void spawnParticles(int count) {
            for (int i = 0; i < count; i++) {

                // (int)(Math.random() * size) always lands in 0 to size - 1; with 3 images, 0.99
                // gives 2.97 and so index 2.
                particles.add(Bubble.createRandomBubble(width, height, bitmaps.get((int) (Math.random() * bitmaps.size())), direction, speed, size, scale));
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.e("TAG", "SURFACE CHANGE");
            this.width = width;
            this.height = height;

            // Width and height must be stored first: loadSettings spawns bubbles inside these
            // bounds and scales the background to them.
            loadSettings();

        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Drops any queued frame message before the bitmaps it would draw are recycled.
            handler.removeMessages(0);

            for(Bitmap bitmap : bitmaps){
                if(bitmap != null){
                    bitmap.recycle();
                }
            }

            // Bubble bitmaps are recycled and nulled one by one, each in its own try, so a failure
            // on one does not stop the rest.
            for(Bubble particle : particles){
                if(particle.bitmap != null){
                    try{
                        particle.bitmap.recycle();
                        particle.bitmap = null;

                    }catch (Exception e) { e.printStackTrace();
                    }

                }
            }

            if(background != null){
                try{
                    background.recycle();
                    background = null;
                }catch (Exception e) { e.printStackTrace();
                }

            }

            if(tempBitmap != null){
                try{
                    tempBitmap.recycle();
                    tempBitmap = null;

                }catch (Exception e) { e.printStackTrace();
                }

            }

            if(glowBitmap != null){
                try{
                    glowBitmap.recycle();
                    glowBitmap = null;
                }catch (Exception e) { e.printStackTrace();
                }

            }
            if(shadowBitmap != null){
                try{
                    shadowBitmap.recycle();
                    shadowBitmap = null;
                }catch (Exception e) { e.printStackTrace();
                }

            }
            if(overlayBitmap != null){
                try{
                    overlayBitmap.recycle();
                    overlayBitmap = null;
                }catch (Exception e) { e.printStackTrace();
                }

            }
            // bitmapCache is a static field of Bubble, so clearing and nulling it here affects
            // every engine in the process, not only this one.
            if(Bubble.bitmapCache != null && Bubble.bitmapCache.size() >  0){
                try{
                    Bubble.bitmapCache.clear();
                    Bubble.bitmapCache = null;
                }catch (Exception e) { e.printStackTrace();
                }

            }

            Log.e("TAG", "DESTROY");
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops queued frames once the surface is gone.
            handler.removeMessages(0);
            Log.e("TAG", "SURFACE");
        }

        final void drawFrame() {
            Calendar today = Calendar.getInstance();
            // lockCanvas returns null when the surface is not ready; the whole frame, including
            // the visibility reset, is then skipped.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(background, backgroundMatrix, paint);

                long currentTime = System.currentTimeMillis();
                // Elapsed seconds since the last frame, so motion is time-based: a 16 ms gap gives
                // 0.016, and a bubble with delay 300 then moves 4.8 pixels.
                float deltaTime = (currentTime - lastFrameTime) / 1000f;
                lastFrameTime = currentTime;
                Log.e("TAG", "SECS "+deltaTime);
                // particles only move while the wallpaper has not been hidden since the last frame
                int v=getSharedPreferences("visibility",Context.MODE_PRIVATE).getInt("vi",0);
                // lastFrameTime only advances when drawFrame runs, so after a hidden spell
                // deltaTime can span the whole gap; skipping movement for that one frame keeps
                // bubbles from jumping, while lastFrameTime is still brought up to date above.
                if(v==0) {
                    // One try wraps the whole loop, so a caught error ends movement for every
                    // remaining bubble in this frame, though all are still drawn below.
                    try {
                        // A move method may remove index i, shifting the next bubble into i, which
                        // this loop then skips until the next frame.
                        for (int i = 0; i < particles.size(); i++) {
                            final Bubble p = particles.get(i);
                            switch (direction) {
                                case 1:
                                    fallDown(p, deltaTime, i);
                                    break;
                                case 2:
                                    floatUp(p, deltaTime, i);
                                    break;
                                case 3:
                                    driftRight(p, deltaTime, i);
                                    break;
                                case 4:
                                    driftLeft(p, deltaTime, i);
                                    break;
                                case 5:
                                    moveDownRight(p, deltaTime, i);
                                    break;
                                case 6:
                                    moveUpLeft(p, deltaTime, i);
                                    break;
                                case 7:
                                    moveDownLeft(p, deltaTime, i);
                                    break;
                                case 8:
                                    moveUpRight(p, deltaTime, i);
                                    break;
                            }

                        }
                    }
                    catch (OutOfMemoryError e){
                        e.printStackTrace();
                    }
                    catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                    catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }
                    catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }
                    catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    catch (StackOverflowError e){
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }

                // Each bubble is drawn inside its own try, so a failure skips only that bubble.
                for (int i = 0; i < particles.size(); i++) {
                    try {
                        Bubble p = particles.get(i);
                        // Preset mode (activity type 1) always rotates; custom mode rotates only
                        // when the rotation setting is 1. Both preferences are read again for
                        // every bubble on every frame.
                        if (getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type", "0").equals("1")) {
                            // Rotates about the bitmap's centre: move the centre to the origin,
                            // rotate by rotationX degrees, then move it to (x + w/2, y + h/2). A
                            // 40 by 40 bubble at (100, 200) turns about (120, 220) and, unrotated,
                            // keeps its top-left at (100, 200).
                            matrix.setTranslate(-p.scaledWidth / 2, -p.scaledHeight / 2);
                            matrix.postRotate(p.rotationX);
                            matrix.postTranslate(p.scaledWidth / 2 + p.x,
                                    p.scaledHeight / 2 + p.y);
                        } else if (Integer.parseInt(getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE).getString("rotation", "0")) == 1) {
                            matrix.setTranslate(-p.scaledWidth / 2, -p.scaledHeight / 2);
                            matrix.postRotate(p.rotationX);
                            matrix.postTranslate(p.scaledWidth / 2 + p.x,
                                    p.scaledHeight / 2 + p.y);
                        } else {
                            try {
                                // Without rotation the bitmap's top-left corner sits at (x, y).
                                matrix.setTranslate(p.x,
                                        p.y);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        canvas.drawBitmap(p.bitmap, matrix, null);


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

                // Clearing the flag after drawing lets the next frame move bubbles again.
                getSharedPreferences("visibility",Context.MODE_PRIVATE).edit().putInt("vi",0).apply();
                // Only reached when lockCanvas gave a canvas, so each lock is paired with exactly
                // one unlock.
                holder.unlockCanvasAndPost(canvas);

            }
        }


        /**
         * Moves a bubble diagonally up and right at delay pixels per second on each axis and
         * respawns it once it passes the top or right edge.
         */
        private void moveUpRight(Bubble p, float deltaTime, int i) {
            // A random pool index is drawn on every call, though it is only used when the bubble
            // respawns.
            int pos = (int) (Math.random() * bitmaps.size());

            p.x += p.delay * deltaTime;
            p.y -= p.delay * deltaTime;
            // The margins let the bubble leave the screen fully before respawning; for a 50 by 50
            // bubble this means y below -150 or x beyond width + 100.
            if ( p.y < -p.scaledWidth -p.scaledHeight * 2 || p.x > width+p.scaledHeight*2) {
                // Trims bubbles added by touch: with maxParticles 20 and 35 bubbles, each respawn
                // removes one until 30 remain, where the test fails. The removed object is still
                // repositioned but is no longer drawn.
                if (particles.size() > maxParticles + 10) particles.remove(i);
                p.reposition(width, height,direction, speed, size,  bitmaps.get(pos), scale);

            }
            // rotationY is the spin rate in degrees per second; at 30 and a deltaTime of 0.5,
            // rotationX grows by 15 degrees.
            p.rotationX += p.rotationY * deltaTime;
        }

        /**
         * Rebuilds the paints, settings, image pool, bubbles and background, then draws one frame.
         * It needs width and height from onSurfaceChanged, and a preference that is not a number
         * makes Integer.parseInt throw NumberFormatException.
         */
        private void loadSettings() {

            paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            textPaint = new Paint();
            textPaint.setFilterBitmap(true);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(300);
            textPaint.setColor(Color.WHITE);
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font));
            textPaint.setTypeface(font);

            // These custom-mode values are read first; in preset mode the switch below overwrites
            // most of them.
            direction = Integer.parseInt(getSharedPreferences("predefinedWallpaper", Context.MODE_PRIVATE).getString("direction", "1"));
            particleCount = Integer.parseInt(getSharedPreferences("particleNum", Context.MODE_PRIVATE).getString("PN", getString(R.string.particle_num)));
            maxParticles = Integer.parseInt(getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE).getString("density", getString(R.string.low)));
            backgroundIndex = Integer.parseInt(getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE).getString("BG", "1"));
            speed = Integer.parseInt(getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE).getString("speed", getString(R.string.slow)));
            size = Integer.parseInt(getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE).getString("size", getString(R.string.small)));

            // Both dates are set to midnight so their difference is a whole number of days.
            today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            targetDate = Calendar.getInstance();
            int ortho = Integer.parseInt(getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE).getString("orthodox", "1"));
            if(ortho == 0){
                // Calendar months are 0-based: 0 is January and 11 is December. A value of 0
                // targets 7 January and any other value 25 December, both of this year; a date
                // already past is wrapped below.
                targetDate.set(today.get(Calendar.YEAR), 0, 7, 0,0, 0);
            }
            else{
                targetDate.set(today.get(Calendar.YEAR), 11, 25, 0,0, 0);
            }


            targetDate.set(Calendar.MILLISECOND, 0);
            // 86,400,000 ms per day, truncated: from 20 December to 25 December gives 5.
            daysLeft = (int) ((targetDate.getTimeInMillis() - today.getTimeInMillis() ) / (1000 * 60 * 60 * 24));
            // A date already past this year wraps forward: on 26 December the raw -1 becomes 364.
            if(daysLeft < 0) {
                daysLeft += 365;
            }

            // In preset mode the chosen preset number becomes direction and fixes size, density,
            // speed, background and image count; numbers outside 1 to 8 keep the custom-mode
            // values read above.
            if(getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type", "0").equals("1")){
                direction = Integer.parseInt(getSharedPreferences("predefinedWallpaper", Context.MODE_PRIVATE).getString("pw", "1"));

                switch (direction) {
                    case 1:
                        size = Integer.parseInt(getString(R.string.small));
                        maxParticles = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.medium));
                        backgroundIndex = 1;
                        particleCount = 2;
                        break;
                    case 2:
                        size = Integer.parseInt(getString(R.string.medium_size));
                        maxParticles = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.fast));
                        backgroundIndex = 2;
                        particleCount = 3;
                        break;
                    case 3:
                        size = Integer.parseInt(getString(R.string.big));
                        maxParticles = Integer.parseInt(getString(R.string.low));
                        speed = Integer.parseInt(getString(R.string.medium));

                        backgroundIndex = 3;
                        particleCount = 5;
                        break;
                    case 4:
                        size = Integer.parseInt(getString(R.string.medium_size));
                        maxParticles = Integer.parseInt(getString(R.string.low));
                        speed = Integer.parseInt(getString(R.string.slow));

                        backgroundIndex = 4;
                        particleCount = 2;
                        break;
                    case 5:
                        size = Integer.parseInt(getString(R.string.medium_size));
                        maxParticles = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.medium));

                        backgroundIndex = 5;
                        particleCount = 4;
                        break;
                    case 6:
                        size = Integer.parseInt(getString(R.string.small));
                        maxParticles = Integer.parseInt(getString(R.string.high));
                        speed = Integer.parseInt(getString(R.string.slow));

                        backgroundIndex = 6;
                        particleCount = 6;
                        break;
                    case 7:
                        size = Integer.parseInt(getString(R.string.medium_size));
                        maxParticles = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.fast));

                        backgroundIndex = 1;
                        particleCount = 5;
                        break;
                    case 8:
                        size = Integer.parseInt(getString(R.string.small));
                        maxParticles = Integer.parseInt(getString(R.string.medium_density));
                        speed = Integer.parseInt(getString(R.string.medium));

                        backgroundIndex = 2;
                        particleCount = 6;
                        break;

                }
                // Preset images come from the IMG_P1, IMG_P2 and later paths; decodeFile returns
                // null for a path it cannot decode, and that null is still added.
                bitmaps = new ArrayList<>();
                for (int i = 0; i < particleCount; i++) {

                    tempBitmap = BitmapFactory.decodeFile(getSharedPreferences("MY_PREF",Context.MODE_PRIVATE).getString("IMG_P" + (i+1), "a"));
                    bitmaps.add(tempBitmap);
                }

            }

            // Sized to the final image count, after any preset has set it.
            flags = new boolean[particleCount];

                // Custom mode builds the pool only from slots whose PNN_ switch is 1, so the pool
                // can hold fewer images than particleCount.
                if(getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type", "0").equals("0")) {
                    bitmaps = new ArrayList<>();

                    for (int i = 0; i < particleCount; i++) {
                        // Switch keys count from 0 while image keys count from 1: slot i = 0 reads
                        // PNN_0, IMG_C1 and IMG_P1.
                        if(Integer.parseInt(getSharedPreferences("particleNum", Context.MODE_PRIVATE).getString("PNN_"+i, "1")) == 1) {
                            // a custom image takes precedence over the predefined one
                            if(getSharedPreferences("MY_PREF",Context.MODE_PRIVATE).getString("IMG_C" + (i+1), "a").equals("a")){
                                tempBitmap = BitmapFactory.decodeFile(getSharedPreferences("MY_PREF",Context.MODE_PRIVATE).getString("IMG_P" + (i + 1), "a"));

                            }
                            else {

                                tempBitmap = BitmapFactory.decodeFile(getSharedPreferences("MY_PREF",Context.MODE_PRIVATE).getString("IMG_C" + (i+1), "a"));
                            }


                            bitmaps.add(tempBitmap);

                        }
                    }
                }

            // Old bubbles are dropped and maxParticles new ones are spawned from the new pool;
            // with an empty pool none are made.
            particles.clear();
            if(bitmaps.size() > 0) {
                spawnParticles(maxParticles);
            }

            // Resetting both times makes the next frame's deltaTime cover only the time since this
            // reload.
            startTime = System.currentTimeMillis();
            lastFrameTime = startTime;
            // Resource names are built as "bg" plus the index, e.g. "bg3"; in custom mode the
            // gallery photo saved as "BG_PATH" is used instead.
            String bgPath = getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE).getString("BG_PATH", null);
            if (bgPath != null && getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type", "0").equals("0")) {
                background = BitmapFactory.decodeFile(bgPath);
            } else {
                background = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg"+backgroundIndex, "drawable", getPackageName()));
            }
            // Scaled to exactly the surface size, without keeping the aspect ratio.
            background = Bitmap.createScaledBitmap(background, width, height, false);
            // Because the bitmap now matches the surface, left and top both come out as 0; the
            // integer division happens before the float conversion.
            float left = (width  - background.getWidth() ) / 2;
            float top = (height - background.getHeight()) / 2;
            backgroundMatrix.setTranslate(left, top);

            // Draws once straight away so the new settings show without waiting for a frame
            // message.
            drawFrame();
        }

        /**
         * Up-left counterpart of moveUpRight: both coordinates shrink at delay pixels per second,
         * and the bubble respawns past the top or left edge.
         */
        private void moveUpLeft(Bubble p, float deltaTime, int i) {
            int pos = (int) (Math.random() * bitmaps.size());
            p.x -= p.delay * deltaTime;
            p.y -= p.delay * deltaTime;
            if ( p.y < -p.scaledWidth -p.scaledHeight * 2 || p.x < -p.scaledWidth-p.scaledHeight*2) {
                if (particles.size() > maxParticles + 10) particles.remove(i);
                p.reposition(width, height,direction, speed, size,  bitmaps.get(pos), scale);

            }
            p.rotationX += p.rotationY * deltaTime;
        }

        /**
         * Moves a bubble up at delay pixels per second with a sideways drift, wraps it across the
         * side edges and respawns it once it is two heights above the top.
         */
        private void floatUp(Bubble p, float deltaTime, int i) {
            int pos = (int) (Math.random() * bitmaps.size());

            p.y -= p.delay * deltaTime;
            // driftX is added once per frame rather than scaled by deltaTime, so the sideways
            // speed follows the frame rate.
            p.x += p.driftX;
            // Side wrap: a bubble 40 wide at x = -81 reappears at x = width, and one past width
            // reappears at -80.
            if(p.x < -p.scaledWidth*2){
                p.x = width;
            }else if(p.x > width){
                p.x = -p.scaledWidth*2;

            }
            if ( p.y < -p.scaledHeight*2) {
                if (particles.size() > maxParticles + 10) particles.remove(i);
                p.reposition(width, height,direction, speed, size,  bitmaps.get(pos), scale);

            }
            p.rotationX += p.rotationY * deltaTime;
        }

        /**
         * Moves a bubble right at delay pixels per second with half of driftX as vertical drift
         * each frame, wraps it between top and bottom and respawns it past the right edge.
         */
        private void driftRight(Bubble p, float deltaTime, int i) {
            int pos = (int) (Math.random() * bitmaps.size());

            p.x += p.delay * deltaTime;
            p.y += p.driftX / 2.0F;
            if(p.y < -p.scaledHeight){
                p.y = height;
            }
            else if(p.y > height){
                p.y = -p.scaledWidth;
            }
            if ( p.x > width+p.scaledHeight*2) {
                if (particles.size() > maxParticles + 10) particles.remove(i);
                p.reposition(width, height,direction, speed, size,  bitmaps.get(pos), scale);

            }
            p.rotationX += p.rotationY * deltaTime;
        }

        /**
         * Mirror of driftRight moving left; it respawns once x is below -scaledWidth - 2 *
         * scaledHeight.
         */
        private void driftLeft(Bubble p, float deltaTime, int i) {
            int pos = (int) (Math.random() * bitmaps.size());

            p.x -= p.delay * deltaTime;
            p.y += p.driftX / 2.0F;

            if(p.y < -p.scaledHeight){
                p.y = height;
            }
            else if(p.y > height){
                p.y = -p.scaledWidth;
            }
            if ( p.x < -p.scaledWidth-p.scaledHeight*2) {
                if (particles.size() > maxParticles + 10) particles.remove(i);
                p.reposition(width, height,direction, speed, size,  bitmaps.get(pos), scale);

            }
            p.rotationX += p.rotationY * deltaTime;
        }

        /**
         * Moves down and right at delay pixels per second on each axis, respawning past the right
         * or bottom edge plus two bubble heights.
         */
        private void moveDownRight(Bubble p, float deltaTime, int i) {
            int pos = (int) (Math.random() * bitmaps.size());

            p.x += p.delay * deltaTime;
            p.y += p.delay * deltaTime;
            if ( p.x > p.scaledHeight*2+width || p.y > p.scaledHeight*2 + height ) {
                if (particles.size() > maxParticles + 10) particles.remove(i);
                p.reposition(width, height,direction, speed, size,  bitmaps.get(pos), scale);

            }
            p.rotationX += p.rotationY * deltaTime;
        }

        /**
         * Moves down and left, respawning below the bottom edge plus two heights or left of minus
         * one width and two heights.
         */
        private void moveDownLeft(Bubble p, float deltaTime, int i) {
            int pos = (int) (Math.random() * bitmaps.size());

            p.x -= p.delay * deltaTime;
            p.y += p.delay * deltaTime;
            if ( p.y > height+p.scaledHeight*2 || p.x < -p.scaledWidth- p.scaledHeight * 2) {
                if (particles.size() > maxParticles + 10) particles.remove(i);
                p.reposition(width, height,direction, speed, size,  bitmaps.get(pos), scale);

            }
            p.rotationX += p.rotationY * deltaTime;
        }

        /**
         * Moves a bubble down at delay pixels per second with the same per-frame side drift and
         * wrap as floatUp, respawning it two heights below the bottom.
         */
        private void fallDown(Bubble p, float deltaTime, int i) {
           int pos = (int) (Math.random() * bitmaps.size());
            p.y += p.delay * deltaTime;
            p.x += p.driftX;
            if(p.x < -p.scaledWidth*2){
                p.x = width;
            }else if(p.x > width){
                p.x = -p.scaledWidth*2;

            }
            if ( p.y > height+p.scaledHeight*2) {
                if (particles.size() > maxParticles + 10) particles.remove(i);
                p.reposition(width, height,direction, speed, size,  bitmaps.get(pos), scale);

            }
             p.rotationX += p.rotationY * deltaTime;
        }

        /**
         * Adds a bubble where the screen is first touched while interactive mode is on, which is
         * the default.
         */
        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (Integer.parseInt(getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE).getString("interactive", "1")) == 1) {
                // Action 0 is MotionEvent.ACTION_DOWN, so a drag adds one bubble rather than one
                // per move event.
                if (event.getAction() == 0) {
                    if (bitmaps.size() > 0) {
                        // This can push the list past maxParticles; the move methods trim it back
                        // as bubbles respawn.
                        particles.add(Bubble.createBubbleAt(bitmaps.get((int) (Math.random() * bitmaps.size())), event.getX(), event.getY(), speed, size, scale));
                    }
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Reload counter, set to 1 by the constructor and raised below after each reload.
            int cc = Integer.parseInt(getSharedPreferences("cc", Context.MODE_PRIVATE).getString("c", "1"));

            today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            targetDate = Calendar.getInstance();
            // Here the target is always 25 December whatever the orthodox setting; a reload below
            // recomputes daysLeft from that setting.
            targetDate.set(today.get(Calendar.YEAR), 11, 25, 0, 0, 0);
            targetDate.set(Calendar.MILLISECOND, 0);
            daysLeft = (int) ((targetDate.getTimeInMillis() - today.getTimeInMillis() ) / (1000 * 60 * 60 * 24));
            if(daysLeft < 0) {
                daysLeft+=365;
            }

            if (visible ) {
                try {
                    // settings are only reloaded on the first few times the wallpaper becomes visible
                    if(cc<4) {

                        loadSettings();
                        // With the counter starting at 1, reloads happen on the first three
                        // showings (cc 1, 2 and 3) and the fourth finds 4 and skips; apply updates
                        // the in-memory value at once, so the next read sees it.
                        getSharedPreferences("cc",Context.MODE_PRIVATE).edit().putString("c",String.valueOf(cc+1)).apply();
                    }
                    // Queues message 0 on the FrameHandler whether or not settings were reloaded.
                    handler.sendEmptyMessage(0);

                }
                catch (Exception e){
                    e.printStackTrace();
                    // If the reload throws, the wallpaper is handled as hidden: message 0 is never
                    // sent, the flag makes the next frame skip movement, and earlier queued frames
                    // are dropped.
                    getSharedPreferences("visibility",Context.MODE_PRIVATE).edit().putInt("vi",1).apply();

                    handler.removeMessages(0);

                }
            }
            else {
                // On hiding, the flag tells the next drawn frame to skip movement, and removing
                // message 0 drops queued frames.
                getSharedPreferences("visibility",Context.MODE_PRIVATE).edit().putInt("vi",1).apply();

                handler.removeMessages(0);

            }


        }
    }
}
