/*
 * On a dialog button press, dismisses the dialog, broadcasts an ACTION_CLOSE intent, and then
 * finishes the main screen activity.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.DialogInterface;
import android.content.Intent;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final Main_Screen_Activity activity;

    ExitDialogListener(Main_Screen_Activity main_screen_activity) {
        activity = main_screen_activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.sendBroadcast(new Intent("ACTION_CLOSE"));
        activity.finish();
    }
}
