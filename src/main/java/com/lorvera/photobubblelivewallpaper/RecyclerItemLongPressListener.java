/*
 * Gesture callback that turns a long press on a RecyclerView into an item long-click. It finds the
 * row under the touch point and passes that row's view and adapter position to the callback.
 * Single taps are reported as handled.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerItemLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final Choose_Particles_Activity.ParticleItemClickListener owner;
    final RecyclerView recyclerView;

    final Choose_Particles_Activity.ParticleItemCallback listener;

    RecyclerItemLongPressListener(Choose_Particles_Activity.ParticleItemClickListener recyclerItemClickListener, RecyclerView recyclerView, Choose_Particles_Activity.ParticleItemCallback clickListener) {
        this.owner = recyclerItemClickListener;
        this.recyclerView = recyclerView;
        this.listener = clickListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true marks the tap as consumed, so the gesture detector's onTouchEvent reports
        // true for a completed single tap.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A press over empty space finds no child, and with no callback there is nothing to
        // report; both cases are ignored.
        if (child != null && listener != null) {
            try {
                // The position can be RecyclerView.NO_POSITION (-1) when the row is being removed
                // or is not yet laid out, and it is passed on unchanged.
                int position = recyclerView.getChildAdapterPosition(child);
                listener.onItemLongClick(child, position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
