/*
 * On click, opens the developer link from AppConstants with a view intent, and shows a long toast
 * instead when no installed app can handle it.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class MarketLinkListener implements View.OnClickListener {
    final CustomiseWallpaper wallpaper;

    MarketLinkListener(CustomiseWallpaper customiseWallpaper) {
        this.wallpaper = customiseWallpaper;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(AppConstants.developerUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no activity resolves the intent;
        // catching it keeps the click from crashing the screen.
        try {
            this.wallpaper.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this.wallpaper.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
