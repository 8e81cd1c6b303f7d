/*
 * Helpers for Robolectric wallpaper tests. storePhotos and prefs fill shared preferences before
 * start builds a service and attaches its engine to a BitmapSurfaceHolder. nextFrame, hide, elapse
 * and drawFrame then drive that engine. The engine's private particles, lastFrameTime and
 * drawFrame are reached by reflection, so these names must match the engine's own declarations.
 * share and isPhoto judge the drawn output against PHOTO.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Shared by the wallpaper tests (not a test): the stored photos, the host's part, the engines' fields. */
final class WallpaperRig {
    /** The colour of every bubble photo written by storePhotos. */
    static final int PHOTO = Color.rgb(0, 200, 0);

    /** Writes six small PNG photos and stores their paths in MY_PREF IMG_P1..6, as the home screen's first run does. */
    static void storePhotos() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        SharedPreferences.Editor e = c.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit();
        for (int i = 1; i <= 6; i++) {
            File f = new File(c.getFilesDir(), "particlePhoto" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // PNG is lossless, so a decoded photo keeps PHOTO exactly, which is what lets
                // share and isPhoto compare for equality.
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            e.putString("IMG_P" + i, f.getAbsolutePath());
        }
        // commit writes synchronously, so the paths are stored before the caller goes on to start
        // an engine.
        e.commit();
    }

    static void prefs(String file, String... keyValues) {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        // keyValues alternates key and value: prefs("f", "a", "1", "b", "2") stores a=1 and b=2.
        // An odd count throws on the last key, and nothing is committed.
        for (int i = 0; i < keyValues.length; i += 2) e.putString(keyValues[i], keyValues[i + 1]);
        e.commit();
    }

    /** The service's engine, shown on the surface as the host does. */
    static WallpaperService.Engine start(Class<? extends WallpaperService> service, BitmapSurfaceHolder surface) throws Exception {
        // create() runs the service's onCreate before the engine is asked for.
        WallpaperService.Engine engine = Robolectric.buildService(service).create().get().onCreateEngine();
        surface.attach(engine);
        return engine;
    }

    /** Lets the engine's handler draw its next frame (never idle() while visible). */
    static void nextFrame(BitmapSurfaceHolder surface) {
        int frames = surface.frames;
        // At most ten tasks run, stopping as soon as the frame count changes, so a frame that
        // never comes ends the loop instead of hanging it.
        for (int i = 0; i < 10 && surface.frames == frames; i++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    static void hide(WallpaperService.Engine engine) throws Exception {
        // The holder is marked hidden first, so it already agrees with the engine when
        // onVisibilityChanged(false) runs.
        BitmapSurfaceHolder.setVisible(engine, false);
        engine.onVisibilityChanged(false);
    }

    /** Share of the bitmap's pixels that are exactly the colour. */
    static double share(Bitmap b, int colour) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int p : px) if (p == colour) n++;
        // For example, 1024 matching pixels in a 64x64 bitmap give 1024 / 4096 = 0.25.
        return n / (double) px.length;
    }

    static boolean isPhoto(Bubble p) {
        // Only the centre pixel is checked, so a bubble counts as a photo if its middle is exactly
        // PHOTO.
        return p.bitmap.getPixel(p.bitmap.getWidth() / 2, p.bitmap.getHeight() / 2) == PHOTO;
    }

    @SuppressWarnings("unchecked")
    static List<Bubble> particles(Object engine) throws Exception {
        return (List<Bubble>) field(engine, "particles").get(engine);
    }

    static Field field(Object engine, String name) throws Exception {
        // getDeclaredField looks only at the engine's runtime class, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field f = engine.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Pretends the previous frame was drawn ms earlier. */
    static void elapse(Object engine, long ms) throws Exception {
        Field f = field(engine, "lastFrameTime");
        // Moving lastFrameTime back by ms makes the next drawFrame see ms more elapsed time
        // without waiting.
        f.setLong(engine, f.getLong(engine) - ms);
    }

    static void drawFrame(Object engine) throws Exception {
        Method m = engine.getClass().getDeclaredMethod("drawFrame");
        m.setAccessible(true);
        try {
            m.invoke(engine);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The cause is unwrapped so the test sees the engine's own exception. A cause that is
            // an Error is rethrown still wrapped in InvocationTargetException.
            throw (Exception) (e.getCause() instanceof Exception ? e.getCause() : e);
        }
    }
}
