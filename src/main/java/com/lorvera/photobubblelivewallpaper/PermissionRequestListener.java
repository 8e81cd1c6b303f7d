package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.res.Resources;

import androidx.core.app.ActivityCompat;

/**
 * Dialog button handler that asks for storage read access.
 */
class PermissionRequestListener implements DialogInterface.OnClickListener {
    final CropImage cropImage;

    PermissionRequestListener(CropImage cropImage2) {
        this.cropImage = cropImage2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each listed failure is only logged, and the click then does nothing further.
        try {
            // The result comes back to the activity under request code 5555, so any result
            // handling has to key on that value.
            ActivityCompat.requestPermissions(this.cropImage, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5555);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e2) {
            e2.printStackTrace();
        } catch (Resources.NotFoundException e3) {
            e3.printStackTrace();
        } catch (NullPointerException e4) {
            e4.printStackTrace();
        } catch (StackOverflowError e5) {
            e5.printStackTrace();
        } catch (IllegalArgumentException e6) {
            e6.printStackTrace();
        }
    }
}
