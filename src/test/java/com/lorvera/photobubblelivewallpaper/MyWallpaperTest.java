/*
 * Runs the customised wallpaper engine through WallpaperRig on an off-screen 540x960
 * BitmapSurfaceHolder. The preferences are written before start() so the engine reads them when it
 * builds its bubbles. The tests check bubble counts and sizes against the settings, colour shares
 * of the drawn frame, how far each frame moves the bubbles, touches, hiding and respawn. Time is
 * advanced by moving lastFrameTime back instead of sleeping, so the next frame sees at least 100
 * ms pass.
 */
package com.lorvera.photobubblelivewallpaper;

import static com.lorvera.photobubblelivewallpaper.WallpaperRig.PHOTO;
import static com.lorvera.photobubblelivewallpaper.WallpaperRig.isPhoto;
import static com.lorvera.photobubblelivewallpaper.WallpaperRig.prefs;
import static com.lorvera.photobubblelivewallpaper.WallpaperRig.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 11: the customised wallpaper MyWallpaper, driven as the wallpaper host drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh surface and its frames
     * count starts from that surface's own state.
     */
    private final BitmapSurfaceHolder surface = new BitmapSurfaceHolder(540, 960);

    @Before
    public void photos() throws Exception {
        WallpaperRig.storePhotos();
        prefs("activity", "type", "0");
    }

    private MyWallpaper.ParticleEngine start() throws Exception {
        // The rig returns a plain WallpaperService.Engine. The cast gives access to particles,
        // displayDensity, lastFrameTime and drawFrame.
        return (MyWallpaper.ParticleEngine) WallpaperRig.start(MyWallpaper.class, surface);
    }

    /** Job 11: size, speed, density and background become bubbles over bg3; a frame moves them up (direction 2). */
    @Test
    public void settingsBecomeBubblesOverTheBackgroundAndFramesMoveThemByDirection() throws Exception {
        prefs("customiseWallpaper", "BG", "3", "speed", "200", "size", "60", "density", "20");
        prefs("predefinedWallpaper", "direction", "2");
        MyWallpaper.ParticleEngine engine = start();
        // Pixel settings are scaled by this density. Size 60 must give a scaledWidth in [60·d,
        // 60·d+20), for example [90, 110) when d is 1.5, and speed 200 must give a delay of at
        // least 200·d.
        float d = engine.displayDensity;

        // Density 20 gives 40 bubbles, one photo and one flower bubble per step, so 20 of them
        // must be photos.
        assertEquals("one photo and one flower bubble per density step", 40, engine.particles.size());
        int photos = 0;
        for (Bubble p : engine.particles) {
            assertTrue(p.scaledWidth >= 60 * d && p.scaledWidth < 60 * d + 20);
            assertTrue(p.delay >= 200 * d);
            if (isPhoto(p)) photos++;
        }
        assertEquals(20, photos);
        // share gives the fraction of pixels of exactly that colour. More than 0.5 means bg3's
        // colour covers most of the frame.
        assertTrue("background bg3 fills the frame", share(surface.bitmap, Color.rgb(74, 20, 140)) > 0.5);
        assertTrue("photo bubbles are drawn over it", share(surface.bitmap, PHOTO) > 0);

        int n = engine.particles.size();
        float[] x = new float[n], y = new float[n];
        for (int i = 0; i < n; i++) {
            x[i] = engine.particles.get(i).x;
            y[i] = engine.particles.get(i).y;
        }
        // Moving the last frame time 100 ms into the past makes the next frame step by at least
        // 0.1 s without waiting.
        engine.lastFrameTime -= 100;
        WallpaperRig.nextFrame(surface);
        // Elapsed seconds are recovered from the first bubble as its rise divided by its speed. A
        // rise of 30 px at a delay of 300 gives 0.1 s. Every other bubble must then match that
        // same time.
        float seconds = (y[0] - engine.particles.get(0).y) / engine.particles.get(0).delay;
        assertTrue(seconds >= 0.1f);
        for (int i = 0; i < n; i++) {
            Bubble p = engine.particles.get(i);
            assertEquals("up by delay per second", y[i] - p.delay * seconds, p.y, 0.01);
            // The sideways step is driftX itself, not scaled by elapsed time.
            assertEquals("sideways by its drift only", x[i] + p.driftX, p.x, 0.001);
        }
    }

    /** A touch adds a photo and a flower bubble while "interactive" is "1", nothing once it is "0". */
    @Test
    public void touchAddsBubblesOnlyWhenInteractive() throws Exception {
        prefs("customiseWallpaper", "interactive", "1");
        MyWallpaper.ParticleEngine engine = start();
        int n = engine.particles.size();

        // The arguments are downTime, eventTime, action, x, y and metaState, which makes a
        // touch-down at (100, 200).
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertEquals(n + 2, engine.particles.size());
        // New bubbles are appended, so index n is the first one the touch added, and it must be
        // the photo.
        assertTrue(isPhoto(engine.particles.get(n)));

        // The preference changes after the engine has started, so this passes only if the engine
        // reads "interactive" at each touch rather than once at start.
        prefs("customiseWallpaper", "interactive", "0");
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertEquals(n + 2, engine.particles.size());
    }

    /** Hiding sets "vi": the next frame is drawn without moving anything, the one after moves again. */
    @Test
    public void hiddenWallpapersNextFrameDoesNotMoveBubbles() throws Exception {
        MyWallpaper.ParticleEngine engine = start();
        WallpaperRig.hide(engine);
        Bubble p = engine.particles.get(0);
        float x = p.x, y = p.y;

        engine.lastFrameTime -= 100;
        int frames = surface.frames;
        // The frame is still drawn, which raises the frame count by one, yet positions stay put
        // although 100 ms have passed.
        engine.drawFrame();
        assertEquals(frames + 1, surface.frames);
        assertEquals(x, p.x, 0);
        assertEquals(y, p.y, 0);

        engine.lastFrameTime -= 100;
        engine.drawFrame();
        // No direction is stored in this test, and the bubble's y grows, so it moves down the
        // screen.
        assertTrue("falls (direction 1) again", p.y > y);
    }

    /** Faults: with every flower unchecked the photos made no bubbles at all, and a touch crashed the service. */
    @Test
    public void photosWithoutFlowersStillBecomeBubbles() throws Exception {
        // Sets all six flower slots, PNNB_0 to PNNB_5, to "0".
        for (int i = 0; i < 6; i++) prefs("flowerNum", "PNNB_" + i, "0");
        MyWallpaper.ParticleEngine engine = start();

        // No density is stored here, and only photo bubbles remain, so the count equals the ten
        // density steps.
        assertEquals("one photo bubble per density step (10)", 10, engine.particles.size());
        assertTrue(isPhoto(engine.particles.get(0)));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // With no flowers, a touch adds only its photo bubble, one more than before.
        assertEquals("the touch's photo bubble", 11, engine.particles.size());
    }

    /** Fault: with every photo unchecked, the first flower bubble to leave the screen must respawn, not throw. */
    @Test
    public void flowersWithoutPhotosRespawnWhenTheyLeave() throws Exception {
        // Sets all six photo slots, PNN_0 to PNN_5, to "0".
        for (int i = 0; i < 6; i++) prefs("particleNum", "PNN_" + i, "0");
        MyWallpaper.ParticleEngine engine = start();
        assertEquals(10, engine.particles.size());
        Bubble p = engine.particles.get(0);
        // Moves the bubble three screen heights down, so the next frame finds it off the screen.
        p.y = 3 * engine.height;

        engine.drawFrame();
        // The same Bubble object is reused and placed above the top edge, not replaced.
        assertTrue("respawned above the screen", p.y < 0);
    }
}
