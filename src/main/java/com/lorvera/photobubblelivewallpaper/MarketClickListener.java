/*
 * Opens the app's own store listing on click by firing an ACTION_VIEW intent for
 * AppConstants.appUrl from the main screen activity. If no installed app handles the link a long
 * toast reports it; any other exception is only printed.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class MarketClickListener implements View.OnClickListener {
    final Main_Screen_Activity activity;

    MarketClickListener(Main_Screen_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            Uri uri = Uri.parse(AppConstants.appUrl);
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(goMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity.getApplicationContext(),
                        " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
