/*
 * Each click builds an ACTION_SEND intent of type text/plain whose text is
 * AppConstants.shareMessage followed directly by AppConstants.appUrl, with nothing added between
 * them; if no app accepts it, the exception is printed and nothing happens.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * Share button of the main screen: sends the share message and the store link as plain text, as
 * the menu's share item does.
 */
class ShareAppClickListener implements View.OnClickListener {
    final Main_Screen_Activity activity;

    ShareAppClickListener(Main_Screen_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, AppConstants.shareMessage + AppConstants.appUrl);
        try {
            activity.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
