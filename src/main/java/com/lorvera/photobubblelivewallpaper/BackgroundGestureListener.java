/*
 * Interprets touches on the background list. Taps are reported as consumed, and a long press is
 * resolved to the list child under the finger and forwarded with its adapter position.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BackgroundGestureListener extends GestureDetector.SimpleOnGestureListener {
    BackgroundGestureListener(Choose_Background_Activity.RecyclerItemClickListener rv, RecyclerView recyclerView,
                                   Choose_Background_Activity.OnBackgroundItemClickListener listener) {
        this.rv=rv;
        this.recyclerView=recyclerView;
        this.listener=listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true tells the GestureDetector the tap was consumed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Nothing is forwarded when the press lands between items or no listener was given.
        // getChildAdapterPosition can still yield RecyclerView.NO_POSITION.
        if (childView != null && listener != null) {
            listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
    }
    final Choose_Background_Activity.RecyclerItemClickListener rv;
    final RecyclerView recyclerView;
    final Choose_Background_Activity.OnBackgroundItemClickListener listener;
}
