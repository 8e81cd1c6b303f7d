/*
 * Each click builds a new ACTION_PICK intent over MediaStore's external images and starts it for a
 * result from Choose_Background_Activity; if no app can handle it, the exception is printed and
 * the click has no effect.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Gallery button of Choose_Background_Activity: opens the image picker with request code 1,
 * which the activity's onActivityResult reads.
 */
class GalleryClickListener implements View.OnClickListener {
    final Choose_Background_Activity activity;

    GalleryClickListener(Choose_Background_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(pick, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
