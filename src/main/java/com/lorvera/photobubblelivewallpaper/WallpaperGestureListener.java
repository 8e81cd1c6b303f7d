/*
 * Interprets touches on the predefined wallpaper list. Taps are reported as consumed, and a long
 * press is resolved to the list child under the finger and passed, with its adapter position, to
 * the ItemClickListener.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class WallpaperGestureListener extends GestureDetector.SimpleOnGestureListener {
    WallpaperGestureListener(PredefinedWallpapers.RecyclerClickListener recyclerClickListener, RecyclerView recyclerView, PredefinedWallpapers.ItemClickListener itemClickListener) {
        owner = recyclerClickListener;
        this.recyclerView = recyclerView;
        clickListener = itemClickListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // True tells the GestureDetector the tap was handled.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Presses between items, or with no listener set, are ignored.
        if (itemView != null && clickListener != null) {
            // Any Exception from the listener is printed and swallowed. Errors are not caught and
            // still propagate.
            try {
                clickListener.onItemLongClick(itemView, recyclerView.getChildAdapterPosition(itemView));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    final PredefinedWallpapers.RecyclerClickListener owner;
    final RecyclerView recyclerView;
    final PredefinedWallpapers.ItemClickListener clickListener;
}
