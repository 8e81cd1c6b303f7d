/*
 * Starts the preset wallpaper engine through WallpaperRig with preset "3" stored, while
 * conflicting customised settings are also stored. It checks that the preset alone decides the
 * bubble count, size, photos and background. Private engine state is read by reflection through
 * the rig's field and particles helpers. Time is advanced with elapse, and one frame's motion is
 * then checked as mostly horizontal.
 */
package com.lorvera.photobubblelivewallpaper;

import static com.lorvera.photobubblelivewallpaper.WallpaperRig.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import com.lorvera.photobubblelivewallpaper.promotion.MyWallpaperpre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Job 12: the preset wallpaper MyWallpaperpre, drawn through its FrameHandler. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperpreTest {

    /** Preset 3 (as the presets screen stores it): 10 big photo bubbles over bg3 (not the customised bg5), moving right. */
    @Test
    public void presetBecomesItsBubblesAndBackgroundAndFramesMoveThem() throws Exception {
        WallpaperRig.storePhotos();
        prefs("activity", "type", "1");
        prefs("predefinedWallpaper", "pw", "3");
        // These customised values (bg5, size 40, density 30) would give a different background,
        // size and count, so the assertions below show that the preset overrides them.
        prefs("customiseWallpaper", "BG", "5", "size", "40", "density", "30");
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(540, 960);
        WallpaperService.Engine engine = WallpaperRig.start(MyWallpaperpre.class, surface);
        // The engine's private "scale" plays the part displayDensity plays in MyWallpaper: "big"
        // means a width in [80·scale, 80·scale+20).
        float d = WallpaperRig.field(engine, "scale").getFloat(engine);

        List<Bubble> ps = WallpaperRig.particles(engine);
        assertEquals("preset 3 has low density", 10, ps.size());
        for (Bubble p : ps) {
            assertTrue("big", p.scaledWidth >= 80 * d && p.scaledWidth < 80 * d + 20);
            assertTrue(WallpaperRig.isPhoto(p));
        }
        assertTrue(WallpaperRig.share(surface.bitmap, Color.rgb(74, 20, 140)) > 0.5);

        float[] x = new float[ps.size()], y = new float[ps.size()];
        for (int i = 0; i < ps.size(); i++) {
            x[i] = ps.get(i).x;
            y[i] = ps.get(i).y;
        }
        // Shifts the engine's frame clock 100 ms into the past, so the next frame steps by at
        // least 0.1 s.
        WallpaperRig.elapse(engine, 100);
        WallpaperRig.nextFrame(surface);
        // Elapsed time is recovered from the first bubble's rightward step divided by its delay.
        // Every bubble must then move right by its own delay times that same time.
        float seconds = (ps.get(0).x - x[0]) / ps.get(0).delay;
        assertTrue(seconds >= 0.1f);
        for (int i = 0; i < ps.size(); i++) {
            Bubble p = ps.get(i);
            assertEquals("right by delay per second", x[i] + p.delay * seconds, p.x, 0.01);
            // In this engine the cross-axis step is half of driftX, not all of it.
            assertEquals("up or down by half its drift", y[i] + p.driftX / 2, p.y, 0.001);
        }
        WallpaperRig.hide(engine);
    }
}
