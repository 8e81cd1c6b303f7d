/*
 * Opens the privacy policy page in whatever app handles view intents when the view is tapped.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final Main_Screen_Activity activity;

    PrivacyPolicyClickListener(Main_Screen_Activity main_screen_activity) {
        activity = main_screen_activity;
    }

    public void onClick(View view) {
        // The outer catch prints any other exception, such as one from building the intent, so it
        // does not propagate out of the click.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/notes/privacy-policy"));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Also covers a device with no browser; the message text matches the one used for
                // market links.
                Toast.makeText(activity.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
