/*
 * Asks the system for READ_EXTERNAL_STORAGE when the dialog button is pressed. The answer returns
 * through the activity's permission-result callback, tagged with request code 5555.
 */
package com.lorvera.photobubblelivewallpaper;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class StoragePermissionClickListener implements DialogInterface.OnClickListener {
    StoragePermissionClickListener(Set_Pictures_Activity set_Pictures_Activity) {
        activity = set_Pictures_Activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5555);
    }

    final Set_Pictures_Activity activity;
}
