/*
 * On a dialog press, opens the market through Main_Screen_Activity.openMarket and then sets the
 * rate-saved preference to false.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.DialogInterface;

class NegativeDialogClickListener implements DialogInterface.OnClickListener {
    final Main_Screen_Activity activity;

    NegativeDialogClickListener(Main_Screen_Activity main_screen_activity) {
        activity = main_screen_activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Main_Screen_Activity.openMarket(activity);
        AppPreferences.getInstance(activity.getApplicationContext()).setRateSaved(false);
    }

}
