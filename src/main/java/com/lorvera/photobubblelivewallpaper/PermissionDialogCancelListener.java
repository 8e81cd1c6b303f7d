/*
 * Cancels the dialog whose button was pressed, which also fires any cancel listener set on that
 * dialog. The stored activity plays no part.
 */
package com.lorvera.photobubblelivewallpaper;

import android.app.Activity;
import android.content.DialogInterface;

class PermissionDialogCancelListener implements DialogInterface.OnClickListener {
    PermissionDialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    final Activity activity;
}
