/*
 * Main menu screen of the wallpaper app. On creation it builds the toolbar and buttons, prepares
 * the particle images off the main thread on first launch (storing their paths in "MY_PREF"), and
 * starts loading a native ad, a banner and an interstitial ad. The two image buttons lead either
 * to the customise screen, after the interstitial when one is ready, or to the system live
 * wallpaper picker, which first writes type "0" to the "activity" preferences. Back opens a rate
 * dialog instead of leaving. onPause and onResume pause and continue a pair of PausableCounters
 * through the resumeCounter flag.
 */
package com.lorvera.photobubblelivewallpaper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvera.photobubblelivewallpaper.counter.PausableCounter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Main_Screen_Activity extends AppCompatActivity implements View.OnClickListener {


    ImageLoader imageLoader;
    RelativeLayout bannerHolder, cardLayout, privacyLayout;
    Typeface typeface;
    LinearLayout rateLayout, shareLayout;

    AdView adView;
    ImageView predefinedImage, customizeImage;
    ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;

    /**
     * Both counters start as null; onPause and onResume reach them only inside try blocks, so a
     * failed call is printed rather than thrown.
     */
    PausableCounter startCounter = null;
    PausableCounter secondCounter = null;

    /**
     * resumeCounter turns true once onPause has paused startCounter, and onResume reads it to
     * decide whether to continue a counter. isResumed is false between onPause and the next
     * onResume.
     */
    boolean resumeCounter = false;
    boolean showAppStart = true;
    boolean isResumed = true;

    /**
     * Builds, but does not show, the three-button rate dialog. Each label is paired with the
     * listener written next to it: the rate label goes to NegativeDialogClickListener, the
     * feedback label to PositiveDialogClickListener, and the ask-later label to
     * ExitDialogListener.
     */
    private AlertDialog createRateDialog(String title, String message) {
        return new AlertDialog.Builder(this)

                .setPositiveButton(getString(R.string.dialog_app_rate), new NegativeDialogClickListener(this))

                .setNegativeButton(getString(R.string.dialog_your_feedback), new PositiveDialogClickListener(this))

                .setNeutralButton(getString(R.string.dialog_ask_later),  new ExitDialogListener(this))
                .setMessage(message)
                .setTitle(title)
                .create();
    }



    /**
     * Opens AppConstants.appUrl with a plain view intent. The call has no catch, so an
     * ActivityNotFoundException reaches the caller.
     */
    public static void openMarket(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(AppConstants.appUrl)));
    }


    /**
     * Opens an email chooser prefilled with the recipient, a subject, and a body that lists the OS
     * release, app version, brand, model and manufacturer. The package lookup and startActivity
     * share one try, so a failure in either is logged and nothing is sent.
     */
    public static void sendFeedback(Context context) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@apps.example" });
        i.putExtra(Intent.EXTRA_CC, "");

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Bubble Photo Live Wallpaper: ");
            i.putExtra(Intent.EXTRA_TEXT,

                    "\n\n----------------------------------" + "\n Device OS: Android " + "\n Device OS version: " +
                            Build.VERSION.RELEASE + "\n App Version: " + version + "\n Device Brand: " + Build.BRAND +
                            "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER);
            // The message/rfc822 type limits the chooser to apps that handle email messages.
            i.setType("message/rfc822");
            context.startActivity(Intent.createChooser(i, "Choose an Email client :"));
        } catch (Exception e) {
            Log.d("OpenFeedback", e.getMessage());
        }
    }

    /**
     * Loads the typeface, binds the two image buttons to this activity's onClick, and runs the
     * one-time image preparation.
     */
    private void initViews() {
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font));

        bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        predefinedImage = (ImageView) findViewById(R.id.imgPredefined);
        predefinedImage.setOnClickListener(this);

        customizeImage = (ImageView) findViewById(R.id.imgCustomize);
        customizeImage.setOnClickListener(this);
        SharedPreferences pref = getSharedPreferences(
                "MY_PREF", Context.MODE_PRIVATE);
        // A missing FIRST_TIME entry reads as 0, which marks the first launch.
        int isFirstTime = pref.getInt("FIRST_TIME", 0);
        if (isFirstTime == 0) {
            try {
                new ParticleImageTask().execute();
                SharedPreferences.Editor editor = pref.edit();
                // The flag is written right after the task is queued, not when it finishes. If the
                // app closes mid-task, the images are not rebuilt on the next launch.
                editor.putInt("FIRST_TIME", 1).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests an interstitial only when none is loading or loaded, so repeated calls never start
     * a second request for the same ad.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    final void openCustomise() {
        try {
            Intent customise = new Intent(Main_Screen_Activity.this, CustomiseWallpaper.class);
            startActivity(customise);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the shared ImageLoader instance. Images are cached in memory and stretched to fit
     * the target view exactly, and disk cache files are named by an MD5 hash of the image URI.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, at the cost of alpha.
        options.bitmapConfig(Bitmap.Config.RGB_565);
        config.defaultDisplayImageOptions(options.build());
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        ImageLoaderConfiguration imageLoaderConfiguration = config.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imageLoaderConfiguration);

    }


    /**
     * If an interstitial is ready it is shown and the customise screen is not opened here. Without
     * one, the customise screen opens directly.
     */
    private void showAdThenPredefined() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openCustomise();
        }
    }

    private void showRateDialog(){
        AlertDialog dialog = createRateDialog(getString(R.string.app_name), getString(R.string.rate_app_message));
        dialog.show();
    }

    /**
     * Back never finishes this screen by itself; it only shows the rate dialog, and leaving
     * depends on that dialog's listeners.
     */
    @Override
    public void onBackPressed() {
        showRateDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgPredefined:
                showAdThenPredefined();
                break;
            case R.id.imgCustomize:
                // From API 16 up, the picker is asked to preselect MyWallpaper. Older versions go
                // straight to the generic chooser below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try {
                        Intent i = new Intent(
                                "android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        i.putExtra(
                                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                                new ComponentName(this, MyWallpaper.class));
                        // Type "0" is stored before startActivity, so it is saved even if the
                        // launch throws.
                        SharedPreferences preferences = getSharedPreferences("activity", Context.MODE_PRIVATE);
                        preferences.edit().putString("type", "0").apply();
                        startActivity(i);
                        // Returning skips the fallback. Any of the caught exceptions falls through
                        // to the generic chooser instead.
                        return;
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
                // Fall back to the generic live wallpaper chooser
                Intent i = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                // The fallback writes the same type value, so both paths leave the "activity"
                // preferences alike.
                SharedPreferences prefs = getSharedPreferences("activity", Context.MODE_PRIVATE);
                prefs.edit().putString("type", "0").apply();

                startActivity(i);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        DisplayMetrics displayMetrics = new  DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);



        // The dialog must exist before initViews, because the first-launch task shows it in
        // onPreExecute.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait_text));
        progressDialog.setCancelable(false);

        initViews();
        initImageLoader();
        Log.e("TAG", String.valueOf(getResources().getDisplayMetrics().density));

        privacyLayout = (RelativeLayout) findViewById(R.id.privacy);
        rateLayout = (LinearLayout) findViewById(R.id.btn_rate);
        shareLayout = (LinearLayout) findViewById(R.id.img_shareapp);
        rateLayout.setOnClickListener(new MarketClickListener(this));
        privacyLayout.setOnClickListener(new PrivacyPolicyClickListener(this));
        shareLayout.setOnClickListener(new ShareAppClickListener(this));


        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);

        TextView tv_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv_title.setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));
        setSupportActionBar(toolbar);

        // Clearing the action bar title leaves the toolbar_title TextView, with its custom font,
        // as the only visible title.
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Elevation is only available from Lollipop on, and the value is in pixels.
            actionBar.setElevation(25.0F);
        }

        cardLayout = (RelativeLayout) findViewById(R.id.card);
        // Requests a native ad for the unit id in R.string.Native. NativeAdListener receives the
        // loaded ad together with this activity.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.Native));
        builder.forUnifiedNativeAd(new NativeAdListener(this));
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());


        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new BannerAdListener(this));





        // Below Interstitial Ad section
        interstitialAd = new InterstitialAd(this);
        // The unit id and close listener are set before loadInterstitialAd, which issues the first
        // request.
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new InterstitialCloseListener(this));
        loadInterstitialAd();

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from staying attached to a destroyed activity.
        // Any exception from dismiss is printed and ignored.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares the share message followed by the app URL as plain text, with no chooser.
        if (item.getItemId() == R.id.share_app) {
            Intent share = new Intent();

            String message = AppConstants.shareMessage + AppConstants.appUrl;
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(share);
        } else if (item.getItemId() == R.id.moreapp) {

            Uri uri = Uri.parse(AppConstants.developerUrl);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Both market items show a toast instead of crashing when no app can open the URL.
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        } else if (item.getItemId() == R.id.rate_us) {

            Uri uri = Uri.parse(AppConstants.appUrl);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        }
        // Every branch ends in the superclass result, including unmatched items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        Log.e("TAG", "On Pause");
        // resumeCounter is set only when the pause call does not throw.
        if (startCounter != null) {
            try {
                startCounter.pause();
                resumeCounter = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TAG", "On Resume");
        Log.e("TAG", "resumeCounter: "+resumeCounter);
        Log.e("TAG", "showAppStart: "+showAppStart);

        isResumed = true;

        // With showAppStart and resumeCounter both true, the first counter is cancelled and the
        // second is started. Otherwise a paused startCounter is simply resumed.
        if (showAppStart && resumeCounter) {
            try {
                Log.e("TAG", "Second Counter Started");
                startCounter.cancel();
                secondCounter.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (startCounter != null && resumeCounter) {
            try {
                startCounter.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds each particle image from drawable resources, writes it as a PNG, and returns the
     * paths that were saved. For example, with particle_num "3" it combines img1 to img3 and
     * overlay1 to overlay3 with the one mask, producing particlePhoto1.png to particlePhoto3.png.
     */
    private class ParticleImageTask extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            ArrayList<String> images = new ArrayList<>();
            // particle_num must hold a decimal integer. It is read and parsed again on every pass
            // of the loop.
            for (int i = 0; i < Integer.parseInt(getString(R.string.particle_num)); i++) {

                // The file sits in a subfolder of the app's external files directory named after
                // the system data directory path. It is overwritten if it already exists.
                File file = new File(getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath() +
                        File.separator + "particlePhoto" +
                        (i + 1) +
                        ".png");
                try {

                    Bitmap dstBitmap = BitmapFactory.decodeResource(getResources(),
                            getResources().getIdentifier("img" + (i + 1), "drawable", getPackageName()));

                    Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(),
                            getResources().getIdentifier("mask", "drawable", getPackageName()));

                    Bitmap overlayBitmap = BitmapFactory.decodeResource(getResources(),
                            getResources().getIdentifier("overlay" + (i + 1), "drawable", getPackageName()));

                    // The output takes the mask's size, and the photo and overlay are drawn
                    // unscaled from the top-left corner. Any part beyond the mask's bounds is cut
                    // off.
                    Bitmap mutableBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(mutableBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // With DST_IN, the photo already on the canvas keeps its pixels only where the
                    // mask is opaque, scaled by the mask's alpha.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    canvas.drawBitmap(dstBitmap, 0, 0, null);

                    // Keep only the part of the photo that lies inside the mask
                    canvas.drawBitmap(srcBitmap, 0, 0, paint);


                    // The overlay is drawn with the default paint, so it sits on top of the masked
                    // photo without being masked itself.
                    canvas.drawBitmap(overlayBitmap, 0, 0, null);



                    paint.setXfermode(null);


                    // The stream is opened outside the inner try, so an open failure skips this
                    // image through the outer catch.
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                        // A path is added only after compress and close both succeed, so the list
                        // holds only written files.
                        images.add(file.getAbsolutePath());
                    } catch (Exception e) {
                        Log.e("SAVE_IMAGE", e.getMessage(), e);
                    }
                } catch (Exception e) {
                    Log.e("SAVE_IMAGE", e.getMessage(), e);
                }
            }
            return images;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. Because the dialog is not cancelable,
            // the screen stays blocked until onPostExecute dismisses it.
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<String> imagePath) {
            super.onPostExecute(imagePath);
            // Path i is stored under IMG_P(i+1), e.g. particlePhoto1.png under IMG_P1. A failed
            // save shortens the list, so the loop stops at its end.
            for (int i = 0; i < imagePath.size(); i++) {
                getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().
                        putString("IMG_P" + (i + 1), imagePath.get(i)).apply();
            }
            progressDialog.dismiss();
        }
    }


}
