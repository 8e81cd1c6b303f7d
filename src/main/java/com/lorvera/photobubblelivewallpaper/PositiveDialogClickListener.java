/*
 * On a dialog press, calls Main_Screen_Activity.sendFeedback and then sets the rate-saved
 * preference to false.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.DialogInterface;

class PositiveDialogClickListener implements DialogInterface.OnClickListener {
    final Main_Screen_Activity activity;

    PositiveDialogClickListener(Main_Screen_Activity main_screen_activity) {
        activity = main_screen_activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Main_Screen_Activity.sendFeedback(activity);
        AppPreferences.getInstance(activity.getApplicationContext()).setRateSaved(false);
    }
}
