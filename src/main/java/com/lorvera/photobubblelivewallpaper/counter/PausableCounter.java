/*
 * running and remaining are the shared state, and a main-looper Handler holds at most one pending
 * finish callback. start resets to the full time, pause converts the pending callback into time
 * left, and resume posts it again. The callback clears both fields before calling onFinish. Time
 * is measured with SystemClock.elapsedRealtime, which is monotonic.
 */
package com.lorvera.photobubblelivewallpaper.counter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed: onFinish runs on the main thread once the running
 * time adds up to millisInFuture. pause() keeps the time left, resume() continues from it.
 */
public abstract class PausableCounter {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            running = false;
            // With remaining at 0, resume does nothing until start is called again.
            remaining = 0;
            onFinish();
        }
    };
    private final long millisInFuture;
    private long remaining;
    private long endTime;
    private boolean running;

    public PausableCounter(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        this.remaining = millisInFuture;
    }

    public abstract void onFinish();

    /** Starts, or restarts, the countdown from the full time. */
    public void start() {
        cancel();
        remaining = millisInFuture;
        resume();
    }

    /** Stops the countdown and keeps the time left. Does nothing unless running. */
    public void pause() {
        if (!running) {
            return;
        }
        handler.removeCallbacks(finishRunnable);
        // Example: started with 10000 ms and paused 4000 ms later, remaining becomes 6000 and the
        // next resume posts a 6000 ms delay.
        remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
        running = false;
    }

    /** Continues with the time left. Does nothing if running or already finished. */
    public void resume() {
        // A millisInFuture of 0 or less means start never posts and onFinish never runs.
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        endTime = SystemClock.elapsedRealtime() + remaining;
        handler.postDelayed(finishRunnable, remaining);
    }

    /** Stops the countdown for good; onFinish is not called. */
    public void cancel() {
        handler.removeCallbacks(finishRunnable);
        running = false;
        remaining = 0;
    }
}
