/*
 * Lets a test run a wallpaper engine without a window. The engine draws into one ARGB bitmap
 * through lockCanvas, and every unlockCanvasAndPost adds one to frames, so a test can count the
 * drawn frames and read their pixels. attach must be called once before any drawing. It puts this
 * holder into the engine's private holder field, marks the engine as reported visible, and then
 * sends the surface-size and visibility calls that the host would send. Requests for callbacks,
 * format, type and size are accepted and ignored.
 */
package com.lorvera.photobubblelivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;

/**
 * Plays the wallpaper host's part for an engine: a surface that draws into a bitmap, its size and
 * visibility.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
    public final Bitmap bitmap;
    public int frames;

    public BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Hands the engine this surface (its "holder" field), sizes it and makes it visible. */
    public void attach(WallpaperService.Engine engine) throws Exception {
        // getDeclaredField looks only at the engine's own class, so the engine subclass itself
        // must declare a field named "holder", or NoSuchFieldException is thrown.
        Field holder = engine.getClass().getDeclaredField("holder");
        holder.setAccessible(true);
        holder.set(engine, this);
        // The flag is set before onVisibilityChanged so that the engine's isVisible() already
        // returns true when it reacts to becoming visible.
        setVisible(engine, true);
        // Width and height come from the bitmap, so the engine lays out its scene over exactly the
        // pixels the tests inspect.
        engine.onSurfaceChanged(this, 1, bitmap.getWidth(), bitmap.getHeight());
        engine.onVisibilityChanged(true);
    }

    /**
     * WallpaperService.Engine keeps its visibility in mReportedVisible. Writing it directly lets
     * tests show or hide an engine without a host.
     */
    public static void setVisible(WallpaperService.Engine engine, boolean visible) throws Exception {
        Field field = WallpaperService.Engine.class.getDeclaredField("mReportedVisible");
        field.setAccessible(true);
        field.setBoolean(engine, visible);
    }

    /**
     * Every lock wraps the same bitmap in a new Canvas, so one frame overwrites the last only
     * where it draws.
     */
    @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    /**
     * frames grows once per posted frame, and this is the only place it changes.
     */
    @Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
    /**
     * The frame is always the full bitmap, anchored at the origin.
     */
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public Surface getSurface() { return null; }
}
