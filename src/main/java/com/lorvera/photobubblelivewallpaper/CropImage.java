/*
 * Crops the photo named by the "PATH" intent extra to a square and saves it as the particle image
 * for one slot. onCreate first makes sure read-storage permission is held, asking for it on
 * Android 6.0 and up. Then initViews shows the photo in the crop view, decoded at screen size and
 * turned by its EXIF tag, and onCreate starts the banner and interstitial ads. SaveImageTask masks
 * and overlays the bitmap it gets, writes a PNG, records its path in MY_PREF and leaves through
 * onBackPressed, where cropDone decides between closing and showing the exit dialog.
 */
package com.lorvera.photobubblelivewallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.lorvera.photobubblelivewallpaper.listener.DialogClickListener;
import com.lorvera.photobubblelivewallpaper.utils.BitmapUtils;
import com.lorvera.photobubblelivewallpaper.utils.ExitDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity implements DialogClickListener {

    CropImageView cropView;
    ProgressDialog progressDialog;
    ExitDialog exitDialog;
    private String imagePath;
    /**
     * Set only after a save finishes or the exit dialog's OK is pressed; while it is false,
     * onBackPressed shows the dialog instead of finishing.
     */
    boolean cropDone = false;
    /**
     * Slot index read from MY_PREF "POS" in initViews; it picks the overlay drawable, the output
     * file name and the IMG_C preference key.
     */
    int photoIndex = 0;
    ImageView okButton;
    RelativeLayout bannerHolder;

    private InterstitialAd interstitialAd;
    private AdView adView;


    /**
     * Only the three pure rotations map to degrees, so ORIENTATION_ROTATE_270 gives 270, while
     * normal, undefined and every flipped or transposed value give 0.
     */
    public static int getExifRotation(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        return exifOrientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
    }

    /**
     * Filled by initViews from the display metrics before loadBitmap runs, and passed to it as the
     * decode bounds.
     */
    private int screenHeight, screenWidth;

    /**
     * Decodes the photo bounded by the screen size, then returns a rotated copy, so a 300x200
     * decode tagged ORIENTATION_ROTATE_90 comes back 200x300.
     */
    private Bitmap loadBitmap(String filePath){

        Matrix matrix;
        int degrees = 0;
        Bitmap photo = BitmapUtils.decodeScaledBitmap(filePath, screenWidth, screenHeight);
        try {
            degrees = getExifRotation(new ExifInterface(filePath).getAttributeInt("Orientation", 1));
            matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        } catch (IOException exe) {
            exe.printStackTrace();
            matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        }
    }

    /**
     * Builds the particle image at the mask's size and returns the PNG's absolute path, or logs
     * and returns null if any step throws. For photoIndex 2 it reads drawable overlay2 and writes
     * customParticlePhoto2.png, replacing that slot's earlier file.
     */
    private String saveCroppedImage(Bitmap bitmap) {

        File imageFile = new File(getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath()
                + File.separator
                + "customParticlePhoto" + photoIndex + ".png");
        FileOutputStream out = null;

        try {
            Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("mask",  "drawable", getPackageName()));
            Bitmap particleOverlay = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("overlay" + photoIndex, "drawable", getPackageName()));
            // Scaling is unfiltered and ignores aspect ratio, so the square crop is stretched to
            // the mask's width and height.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), false);
            Bitmap resultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // Clip the photo to the mask shape, then draw the overlay on top
            Canvas mCanvas = new Canvas(resultBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the photo already on the canvas only where the mask has alpha, scaled
            // by that alpha. The photo must be drawn before the mask, and the overlay afterwards
            // with a null paint so that it is not clipped.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mCanvas.drawBitmap(scaledBitmap, 0, 0, null);
            mCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            mCanvas.drawBitmap(particleOverlay, 0, 0, null);
            paint.setXfermode(null);
            out = new FileOutputStream(imageFile);
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (Exception e) {
            cropView.getCroppedImage().recycle();
            Log.e("SAVE_IMAGE", e.getMessage(), e);
            return null;
        }

        return imageFile.getAbsolutePath();
    }

    /**
     * Must run only once read permission is held. The screen size is taken before loadBitmap needs
     * it, and creating exitDialog here is what lets onBackPressed show it.
     */
    private void initViews(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        ((TextView)findViewById(R.id.txtHeader)).setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));
        exitDialog = new ExitDialog(this, this, getString(R.string.dialog_exit_text));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait_text));
        cropView = (CropImageView)findViewById(R.id.cropImageView);
        cropView.setAspectRatio(1, 1);
        cropView.setImageBitmap(loadBitmap(imagePath));
        // Read after the bitmap is set; a missing POS value means slot 0.
        photoIndex = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("POS", 0);
        okButton = (ImageView)findViewById(R.id.imgCropOK);
        okButton.setOnClickListener(new CropClickListener(this));
    }

    private void loadInterstitial(){
        // Skips a new request while one is in flight or an ad is already waiting, so repeated
        // calls do not stack requests.
        if(!interstitialAd.isLoading() && !interstitialAd.isLoaded()){
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    final void onAdFinished() {

    }

    private void requestStoragePermission() {

        // When the system says a rationale is due, a non-cancelable dialog makes the user pick OK
        // or Cancel first; otherwise the request goes straight out with code 9999.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(getString(R.string.permission_text));
            alertBuilder.setPositiveButton(getString(R.string.ok), new PermissionRequestListener(this));
            alertBuilder.setNegativeButton(getString(R.string.cancel), new PermissionDialogCancelListener(this));
            AlertDialog alert = alertBuilder.create();
            alert.setCancelable(false);
            alert.show();

        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 9999);
        }
    }

    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    final void showInterstitialOrFinish() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else {
            onAdFinished();
        }
    }

    public boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // No active network gives null and so false; a network that is still connecting counts as
        // available.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) { }

    @Override
    public void onBackPressed(){
        // Until the crop is saved or the exit dialog's OK is pressed, Back asks first; with no
        // picture loaded (no dialog made yet) it closes the screen.
        if(!cropDone && exitDialog != null){
            exitDialog.show();
            return;
        }

        System.gc();
        Runtime.getRuntime().gc();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_crop_image);
        imagePath = getIntent().getStringExtra("PATH");
        // Below Android 6.0 the permission is granted at install time, so the views are set up at
        // once.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            try{
                initViews();
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            try {
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                }else{
                    initViews();
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }
        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        ((ImageView)findViewById(R.id.imgBack)).setOnClickListener(new CropBackClickListener(this));
        adView = (AdView) findViewById(R.id.ad_view);
        // The banner is requested only when a network is up; otherwise the ad view is hidden so it
        // takes no space.
        if(this.isNetworkAvailable()) {
            try {
                loadBannerAd();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            adView.setVisibility(View.GONE);
        }

        // A fresh interstitial is made on every creation, and its first load starts right away.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new CropAdCallback(this));
        loadInterstitial();
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground writes the file off
     * it, and onPostExecute stores the path and leaves.
     */
    class SaveImageTask extends AsyncTask<Bitmap, Void, String>{

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            return saveCroppedImage(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed save returns null and keeps the slot's earlier photo.
            if (result != null) {
                getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putString("IMG_C" + photoIndex, result).apply();
            }
            progressDialog.dismiss();
            // Setting cropDone before calling onBackPressed skips the exit dialog, so the activity
            // finishes.
            cropDone = true;
            onBackPressed();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The dialog exists only after initViews has run, hence the null check; dismissing it here
        // keeps it from outliving the activity.
        if(progressDialog != null){
            try{
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDialogButtonClick(View view) {

        // OK on the exit dialog leaves without saving, by marking cropDone and re-entering
        // onBackPressed; No just closes the dialog and keeps the crop screen open.
        if(view.getId() == R.id.imgOK){
            try{
                cropDone = true;
                onBackPressed();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(view.getId() == R.id.imgNo){
            try{
                exitDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Both request codes share this handler. Any refusal, or an interrupted request with no
            // results, finishes the activity because the image cannot be loaded.
            case 5555:
            case 9999:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try{
                        initViews();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }
        }
    }
}
