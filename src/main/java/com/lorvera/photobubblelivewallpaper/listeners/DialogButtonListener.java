/*
 * Set_Pictures_Activity implements it and passes itself to ShapesAdapter as the receiver of photo
 * taps.
 */
package com.lorvera.photobubblelivewallpaper.listeners;

import android.widget.ImageView;

/**
 * Told by ShapesAdapter which photo of the grid was tapped, by its adapter position.
 */
public interface DialogButtonListener {
    void onShapeSelected(ImageView image, int position);
}
