/*
 * Bound to the main looper, so every frame is drawn on the main thread. While the wallpaper stays
 * visible, each message 0 re-posts itself with no delay, so frames follow as fast as the message
 * queue allows. Other message codes are ignored, and a failing frame is printed and ends the
 * chain.
 */
package com.lorvera.photobubblelivewallpaper.promotion;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drives MyWallpaperpre's draw loop, as WallpaperEngineHandler does for MyWallpaper: message 0
 * draws one frame and, while the wallpaper is visible, queues the next one.
 */
class FrameHandler extends Handler {
    final MyWallpaperpre.WallpaperEngine engine;

    /** The service argument is not needed: the engine does all the drawing. */
    FrameHandler(MyWallpaperpre.WallpaperEngine engine, MyWallpaperpre wallpaper) {
        super(Looper.getMainLooper());
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        try {
            engine.drawFrame();
            // Once hidden, or after an error, no frame is queued until onVisibilityChanged sends
            // message 0 again.
            if (engine.isVisible()) {
                sendEmptyMessageDelayed(0, 0);
            }
        } catch (RuntimeException | OutOfMemoryError | StackOverflowError e) {
            e.printStackTrace();
        }
    }
}
