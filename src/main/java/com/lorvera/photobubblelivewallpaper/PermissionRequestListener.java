/*
 * Dialog button handler for the crop screen that requests read access to external storage under
 * request code 5555, whichever button was pressed. The answer comes back to the crop activity's
 * permission-result callback with that same code.
 */
package com.lorvera.photobubblelivewallpaper;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.res.Resources;

import androidx.core.app.ActivityCompat;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final CropImage cropImage;

    PermissionRequestListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each caught failure, errors included, is only printed. The click then returns with the
        // request dropped and nothing shown to the user.
        try {
            ActivityCompat.requestPermissions(this.cropImage, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5555);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
