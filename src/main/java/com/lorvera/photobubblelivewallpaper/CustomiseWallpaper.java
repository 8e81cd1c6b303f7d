/*
 * Hub screen for customising the live wallpaper: onCreate wires its buttons to this activity's
 * onClick, which opens the matching settings activity, and sets up a banner plus two interstitial
 * ads. The background and movement buttons also try to show the first interstitial. The preview
 * button shows the second interstitial if it has loaded, and otherwise calls launchLiveWallpaper
 * directly. launchLiveWallpaper opens the system picker for MyWallpaper and records type "0" in
 * the "activity" preferences. The toolbar menu offers sharing, market links and up-navigation,
 * which finishes the activity.
 */
package com.lorvera.photobubblelivewallpaper;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CustomiseWallpaper extends AppCompatActivity implements
        View.OnClickListener {

    Typeface typeface;

    RelativeLayout BannerLayout;
    /**
     * Set in onCreate to the shorter screen side in pixels, so a 1080x2340 display gives 1080 in
     * either orientation.
     */
    int Min = 0;
    ProgressDialog prepareDialog;
    AdView adView;
    Button flowerBtn,bggallerybtn;
    Button playbtn;
    Button SetPictureBtn;
    Button particleBtn;
    Button moveBtn;
    Button settingsBtn;
    Button chooseBgBtn;
    /**
     * Interstitial offered after opening the background chooser or the movement screen; its events
     * go to AdLoadListener.
     */
    private InterstitialAd interstitialShow;
    /**
     * Separate interstitial that gates the live preview; its events go to AdCloseListener.
     */
    private InterstitialAd previewInterstitial;

    /**
     * Requests garbage collection twice, then closes the screen with finish() alone, without
     * calling super.onBackPressed.
     */
    public void onBackPressed() {
        System.gc();
        Runtime.getRuntime().gc();
        finish();
    }

    /**
     * Requests an ad only when none is loading or already waiting, so repeated calls never stack
     * requests. onCreate must have created interstitialShow first, or the null field throws here.
     */
    final void loadInterstitialAd() {
        if (!interstitialShow.isLoading() && !interstitialShow.isLoaded()) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialShow.loadAd(interstitialRequest);
        }
    }

    /**
     * Same guard as loadInterstitialAd, applied to previewInterstitial, which must already exist.
     */
    private void loadPreviewInterstitialAd() {
        if (!previewInterstitial.isLoading() && !previewInterstitial.isLoaded()) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            previewInterstitial.loadAd(interstitialRequest);
        }
    }

    /**
     * Records type "0" in the "activity" preferences on every path before an activity is started.
     */
    final void launchLiveWallpaper() {
        // On API 16 and up, tries the direct change screen with MyWallpaper preselected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this, MyWallpaper.class));
                getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "0").apply();
                startActivity(intent);
                // Skips the generic chooser below once the direct screen has started.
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
        // Reached on API levels below 16, or when the direct attempt threw one of the exceptions
        // caught above and printed.
        Intent chooser = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "0").apply();
        startActivity(chooser);
    }

    private void showInterstitialAd() {
        // The null check lets this run before onCreate has built the ad; an ad that is not ready
        // falls through to continueAfterFirstAd.
        if (interstitialShow != null && interstitialShow.isLoaded()) {
            interstitialShow.show();
        } else {
            continueAfterFirstAd();
        }
    }

    final void continueAfterFirstAd() {
    }

    private void showPreviewAd() {
        // With no loaded preview ad, the wallpaper picker opens at once, so the preview never
        // waits on an ad.
        if (previewInterstitial != null && previewInterstitial.isLoaded()) {
            previewInterstitial.show();
        } else {
            launchLiveWallpaper();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The chooser is started first and the interstitial is requested afterwards; an
            // exception from either call is printed and the switch ends.
            case R.id.btnSetBackground:
                try {
                    startActivity(new Intent(this, Choose_Background_Activity.class));
                    showInterstitialAd();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.flower:
                startActivity(new Intent(this, Choose_Flower_Activity.class));
                break;
            case R.id.choosebggallery:
                startActivity(new Intent(this, Choose_Flower_Activity.class));
                break;
            case R.id.btnSetPicture:
                startActivity(new Intent(this, Set_Pictures_Activity.class));
                break;
            case R.id.btnChooseParticles:
                try
                {
                    startActivity(new Intent(this, Choose_Particles_Activity.class));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.btnMovement:
                startActivity(new Intent(this, Particle_Movement_Activity.class));
                showInterstitialAd();
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, Particle_Settings_Activity.class));
                break;
            // Last case, so no break is needed.
            case R.id.btnLivePreview:
                showPreviewAd();
        }
    }

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this instance in the static AppConstants.user_page.
        AppConstants.user_page = this;

        setContentView(R.layout.activity_customise_wallpaper);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // For example, 2340x1080 in landscape gives Min = 1080, and 1080x2340 in portrait gives
        // the same.
        if (width > height) // check for landscape mode
            Min = height;
        else
            Min = width;

        BannerLayout = (RelativeLayout) findViewById(R.id.BannerHolder);

        prepareDialog = new ProgressDialog(this);
        prepareDialog.setMessage(getString(R.string.please_wait_text));

        // Loaded once and shared by all buttons.
        typeface = Typeface.createFromAsset(getAssets(), AppConstants.fontFileName);

        SetPictureBtn = (Button) findViewById(R.id.btnSetPicture);
        SetPictureBtn.setOnClickListener(this);
        SetPictureBtn.setTypeface(typeface);

        particleBtn = (Button) findViewById(R.id.btnChooseParticles);
        particleBtn.setOnClickListener(this);
        particleBtn.setTypeface(typeface);

        settingsBtn = (Button) findViewById(R.id.btnSettings);
        settingsBtn.setOnClickListener(this);
        settingsBtn.setTypeface(typeface);

        moveBtn = (Button) findViewById(R.id.btnMovement);
        moveBtn.setOnClickListener(this);
        moveBtn.setTypeface(typeface);

        chooseBgBtn = (Button) findViewById(R.id.btnSetBackground);
        chooseBgBtn.setOnClickListener(this);
        chooseBgBtn.setTypeface(typeface);

        flowerBtn=(Button)findViewById(R.id.flower);
        flowerBtn.setOnClickListener(this);
        flowerBtn.setTypeface(typeface);

        bggallerybtn=(Button)findViewById(R.id.choosebggallery);
        bggallerybtn.setOnClickListener(this);
        bggallerybtn.setTypeface(typeface);

        playbtn = (Button) findViewById(R.id.btnLivePreview);
        playbtn.setOnClickListener(this);
        playbtn.setTypeface(typeface);

        // Replaces the listener set on this button above, so its taps go to MarketLinkListener
        // instead of onClick.
        bggallerybtn = (Button) findViewById(R.id.choosebggallery);
        bggallerybtn.setOnClickListener(new MarketLinkListener(this));

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Clears the action bar's default title after setSupportActionBar; here only the typeface
        // of the toolbar_title view is set.
        actionBar.setTitle(null);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which calls
        // onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0F);
        }

        // The banner request is sent before its listener is attached.
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdVisibilityListener(this));

        // Both interstitials use the same ad unit id but different listeners. Each must be
        // constructed before its load method, which dereferences the field.
        this.interstitialShow = new InterstitialAd(this);
        this.interstitialShow.setAdUnitId(getString(R.string.ad_id_interstitial));
        this.interstitialShow.setAdListener(new AdLoadListener(this));
        loadInterstitialAd();

        this.previewInterstitial = new InterstitialAd(this);
        this.previewInterstitial.setAdUnitId(getString(R.string.ad_id_interstitial));
        this.previewInterstitial.setAdListener(new AdCloseListener(this));
        loadPreviewInterstitialAd();

    }

    /**
     * Inflates the share_app, moreapp and rate_us items handled in onOptionsItemSelected.
     */
    @SuppressWarnings("deprecation")
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exception while dismissing is printed and swallowed, so teardown still completes.
        if (prepareDialog != null) try {
            prepareDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Home returns true at once; the share and market items are handled and then still pass to
     * super, whose result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (item.getItemId() == R.id.share_app) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);

            // The share text is the message followed directly by the app link, with no separator
            // added.
            String shareBody = AppConstants.shareMessage + AppConstants.appUrl;
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            startActivity(sharingIntent);

        } else if (item.getItemId() == R.id.moreapp) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.developerUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Shown when no installed activity can open the link, instead of letting
                // startActivity crash the screen.
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.rate_us) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.appUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

        // Reached by every item except home, including unknown ids.
        return super.onOptionsItemSelected(item);
    }
}
