/*
 * Lets the user replace the photos shown in the bubbles. A tap in the ShapesAdapter grid calls
 * onShapeSelected, which shows the interstitial when one is loaded and otherwise goes straight to
 * proceedAfterAd. proceedAfterAd checks the read-storage permission, asks for it if needed, and
 * opens a picker. onActivityResult turns the picked Uri into a file path, passes it to CropImage
 * as "PATH", and refreshes the grid when cropping returns, while the reset dialog removes the
 * "IMG_C" keys from "MY_PREF".
 */
package com.lorvera.photobubblelivewallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvera.photobubblelivewallpaper.adapters.ShapesAdapter;
import com.lorvera.photobubblelivewallpaper.listeners.DialogButtonListener;

/**
 * Grid of the bubble photos. Tapping one opens the image picker; the picked file goes to CropImage,
 * which saves the cropped photo as "IMG_C<n>" for the slot in "POS" (written by the grid's click
 * listener). The reset dialog brings the default photos back.
 */
public class Set_Pictures_Activity extends Activity implements DialogButtonListener {

    /**
     * The request codes keep the picker's and the crop screen's results apart in onActivityResult;
     * 5555 tags the permission request.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    private static final int REQUEST_STORAGE_PERMISSION = 5555;

    RecyclerView shapesGrid;
    ShapesAdapter shapesAdapter;
    AlertDialog resetDialog;
    AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Removes every custom photo, so each slot shows its default "IMG_P<n>" again, here and in the
     * wallpaper.
     */
    private void resetPictures() {
        SharedPreferences.Editor editor = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit();
        // particle_num must hold an integer; with a value of 12 the loop removes IMG_C1 through
        // IMG_C12, using the same 1-based numbering as the keys.
        int count = Integer.parseInt(getString(R.string.particle_num));
        for (int i = 1; i <= count; i++) {
            editor.remove("IMG_C" + i);
        }
        // apply() updates the in-memory preferences before returning, so the refresh below already
        // reads the removed keys as gone.
        editor.apply();
        shapesAdapter.refresh(0);
    }

    @Override
    public void onShapeSelected(ImageView image, int position) {
        // The picker opens when the interstitial closes, or at once when none is loaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            proceedAfterAd();
        }
    }

    /**
     * Opens the image picker once read access to storage is granted; otherwise asks for it first.
     */
    final void proceedAfterAd() {
        // Before API 23 permissions are granted at install time, so the runtime check only applies
        // from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            openImagePicker();
        }
    }

    /**
     * After an earlier denial an explanation dialog comes first; its OK asks again with the same
     * code 5555.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission_text))
                    .setPositiveButton(getString(R.string.ok), new StoragePermissionClickListener(this))
                    .setNegativeButton(getString(R.string.cancel), new PermissionDialogCancelListener(this))
                    .create();
            // Not cancelable: the dialog closes only through one of its two buttons.
            alert.setCancelable(false);
            alert.show();
        } else {
            // The answer comes back in onRequestPermissionsResult under the same code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    private void openImagePicker() {
        Intent pick = new Intent(Intent.ACTION_PICK);
        // setDataAndType sets both together; setData followed by setType would clear the data
        // again.
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            // No gallery app: fall back to any app that offers images.
            Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
            getContent.setType("image/*");
            try {
                startActivityForResult(getContent, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e2) {
                // With neither intent handled, the tap ends with only a printed stack trace.
                e2.printStackTrace();
            }
        }
    }

    /**
     * The picked image as a file path CropImage can decode: the MediaStore DATA column, or the path
     * of a file:// Uri. Null if neither works.
     */
    private String getImagePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path, the early return included.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                // getColumnIndex gives -1 when the provider has no DATA column, and the value
                // itself can be null; either way the Uri scheme is tried next.
                if (columnIndex >= 0 && cursor.getString(columnIndex) != null) {
                    return cursor.getString(columnIndex);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if ("file".equals(uri.getScheme())) {
            // A file Uri carries the path directly, which is returned as it stands.
            return uri.getPath();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A cancelled or empty pick returns silently, leaving the grid as it was.
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            String path = getImagePath(data.getData());
            if (path == null) {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            Intent crop = new Intent(this, CropImage.class);
            crop.putExtra("PATH", path);
            // CropImage reads the path from the "PATH" extra; its return arrives under code 2
            // below.
            startActivityForResult(crop, REQUEST_CROP_IMAGE);
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            // CropImage sets no result; it has stored "IMG_C<n>" by the time it finishes.
            shapesAdapter.refresh(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted. After a denial nothing opens,
        // and the next tap asks again or shows the explanation dialog first.
        if (requestCode == REQUEST_STORAGE_PERMISSION
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_set_pictures);
        ((TextView) findViewById(R.id.txtHeader)).setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));

        // This activity is passed twice: as the context and as the DialogButtonListener that
        // receives photo taps.
        shapesAdapter = new ShapesAdapter(this, this);
        shapesGrid = (RecyclerView) findViewById(R.id.recyclerSetPictures);
        shapesGrid.setLayoutManager(new GridLayoutManager(this, 2));
        shapesGrid.setAdapter(shapesAdapter);

        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(new SetPicturesBackClickListener(this));

        // Built before its button gets a listener, since that listener shows it.
        resetDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.reset_pictures_text))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> resetPictures())
                .setNegativeButton(getString(R.string.no), null)
                .create();
        ((ImageView) findViewById(R.id.imgReset)).setOnClickListener(new SetPicturesShowDialogClickListener(this));

        adView = (AdView) findViewById(R.id.ad_view);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new SetPicturesAdListener(this));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // The listener is attached before loadAd, so the events of this load reach it.
        interstitialAd.setAdListener(new SetPicturesAdClosedListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
