/*
 * Interprets touches on the flower list. Taps are reported as consumed, and a long press is mapped
 * to the list child under the finger and handed, with its adapter position, to the
 * FlowerItemCallback.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class FlowerGestureListener extends GestureDetector.SimpleOnGestureListener {
    FlowerGestureListener(Choose_Flower_Activity.FlowerItemClickListener recyclerItemClickListener, RecyclerView recyclerView, Choose_Flower_Activity.FlowerItemCallback flowerItemCallback) {
        owner = recyclerItemClickListener;
        this.recyclerView = recyclerView;
        clickListener = flowerItemCallback;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // True marks the tap as consumed for the GestureDetector.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Presses between items, or with no callback set, are dropped.
        if (itemView != null && clickListener != null) {
            // Each listed throwable raised by the callback is printed and swallowed so touch
            // handling goes on. Any other exception or error still propagates out of onLongPress.
            try {
                // The position may be RecyclerView.NO_POSITION when the view is not bound to an
                // adapter item.
                clickListener.onItemLongClick(itemView, recyclerView.getChildAdapterPosition(itemView));
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
			} catch(Resources.NotFoundException ex) {
				ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (StackOverflowError ex) {
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    final Choose_Flower_Activity.FlowerItemClickListener owner;
    final RecyclerView recyclerView;
    final Choose_Flower_Activity.FlowerItemCallback clickListener;
}
