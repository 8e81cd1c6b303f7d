/*
 * Implementers tell the two ExitDialog buttons apart by the clicked view's id.
 */
package com.lorvera.photobubblelivewallpaper.listener;

import android.view.View;

/**
 * Receives the clicks on the buttons of an ExitDialog (imgOK or imgNo).
 */
public interface DialogClickListener {
    void onDialogButtonClick(View view);
}
