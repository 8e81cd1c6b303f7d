/*
 * Lets the user choose particle size, particle density and whether the screen reacts to touch,
 * saving each tap straight to the "customiseWallpaper" preferences. onCreate wires every control
 * to this activity and resets both button groups to their plain look. applySavedSettings then
 * highlights the stored size and density, and the checkbox is set from the stored interactive
 * flag. onClick updates the preference and the highlighted button. Taps on back, low density and
 * the interactive checkbox first call showInterstitialAd, which shows the interstitial requested
 * during onCreate if it has finished loading.
 */
package com.lorvera.photobubblelivewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class Particle_Settings_Activity extends Activity implements OnClickListener {

	/**
	 * Size choices form one group: resetSizeButtons clears all three before the chosen one gets
	 * the selected background and the hover text colour.
	 */
	Button sizeSmallButton,sizeMediumButton,sizeBigButton;
	/**
	 * Density choices form a second, independent group, cleared by resetDensityButtons.
	 */
	Button densityLowButton,densityMediumButton,densityHighButton;
	ImageView backButton;
	TextView headerText,particleSizeText,densityText,interactiveText;
	CheckBox interactiveCheckBox;
	RelativeLayout bannerHolder;
	
	

	/**
	 * Sets all three density buttons to the plain background and white text.
	 */
	private void resetDensityButtons()
	{
		densityLowButton.setBackgroundResource(R.drawable.btn_small);
		densityLowButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
	    densityMediumButton.setBackgroundResource(R.drawable.btn_small);
	    densityMediumButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
	    densityHighButton.setBackgroundResource(R.drawable.btn_small);
	    densityHighButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
	}
	
	private void resetSizeButtons()
	{
		sizeSmallButton.setBackgroundResource(R.drawable.btn_small);
		sizeSmallButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
	    sizeMediumButton.setBackgroundResource(R.drawable.btn_small);
	    sizeMediumButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
	    sizeBigButton.setBackgroundResource(R.drawable.btn_small);
	    sizeBigButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
	}
	
	/**
	 * Highlights one size button and one density button from the stored text values. Each group is
	 * wrapped in its own try, so a failure in the size block still lets the density block run.
	 */
	private void applySavedSettings()
	{		
 		// When no size is stored, the small text is used; the stored value is compared with
 		// getString of the same resources that onClick writes.
 		String particleSize = getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("size", getString(R.string.small));
		try{
	 		// Size text that matches neither the small nor the medium_size string selects the big
	 		// button.
	 		if(particleSize.equals(getString(R.string.small)))
	 		{
	 			sizeSmallButton.setBackgroundResource(R.drawable.btn_small_sel);
	 			sizeSmallButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
	 		}
	 		else if(particleSize.equals(getString(R.string.medium_size)))
	 		{
	 			sizeMediumButton.setBackgroundResource(R.drawable.btn_small_sel);
	 			sizeMediumButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
	 		}
	 		else
	 		{
	 			sizeBigButton.setBackgroundResource(R.drawable.btn_small_sel);
	 			sizeBigButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
	 		}
		} catch(Exception ex){ex.printStackTrace();}
		
 		// Density works the same way: the default is low, and any text other than low or
 		// medium_density selects high.
 		String particleDensity = getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("density", getString(R.string.low));
		try{
	 		if(particleDensity.equals(getString(R.string.low)))
	 		{
	 			densityLowButton.setBackgroundResource(R.drawable.btn_small_sel);
	 			densityLowButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
	 		}
	 		else if(particleDensity.equals(getString(R.string.medium_density)))
	 		{
	 			densityMediumButton.setBackgroundResource(R.drawable.btn_small_sel);
	 			densityMediumButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
	 		}
	 		else
	 		{
	 			densityHighButton.setBackgroundResource(R.drawable.btn_small_sel);
	 			densityHighButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
	 		}
		} catch(Exception ex){ex.printStackTrace();}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onBackPressed() {
		// Garbage collection is requested, and then only this activity is finished.
		System.gc();
		Runtime.getRuntime().gc();
		
		this.finish();
		return;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.imgBackSettings:
				// The interstitial is shown if one is loaded, and this screen then finishes either
				// way.
				showInterstitialAd();
			onBackPressed();
			break;

			case R.id.imgSizeSmall:
			resetSizeButtons();
			sizeSmallButton.setBackgroundResource(R.drawable.btn_small_sel);
			sizeSmallButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
			// The size is stored as the text of the string resource, so it must match one of the
			// strings applySavedSettings compares against.
			getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("size", getString(R.string.small)).apply();
			break;

			case R.id.imgSizeMedium:

			resetSizeButtons();
			sizeMediumButton.setBackgroundResource(R.drawable.btn_small_sel);
			sizeMediumButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
			getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("size", getString(R.string.medium_size)).apply();
			break;

			case R.id.imgSizeBig:

			resetSizeButtons();
			sizeBigButton.setBackgroundResource(R.drawable.btn_small_sel);
			sizeBigButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
			getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("size", getString(R.string.big)).apply();
			break;

			case R.id.imgDensityLow:
					// A tap on low density also tries to show the interstitial before the density
					// group is updated.
					showInterstitialAd();
			resetDensityButtons();
			densityLowButton.setBackgroundResource(R.drawable.btn_small_sel);
			densityLowButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
			getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("density", getString(R.string.low)).apply();
			break;

			case R.id.imgDensityMedium:

			resetDensityButtons();
			densityMediumButton.setBackgroundResource(R.drawable.btn_small_sel);
			densityMediumButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
			getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("density", getString(R.string.medium_density)).apply();
			break;

			case R.id.imgDensityHigh:

			resetDensityButtons();
			densityHighButton.setBackgroundResource(R.drawable.btn_small_sel);
			densityHighButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
			getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("density", getString(R.string.high)).apply();
			break;
	

			// This tap also offers the interstitial first.
			case R.id.cbxInteractive:
					showInterstitialAd();
			// A CheckBox has already flipped its checked state before the click listener runs, so
			// isChecked here is the new state, which is stored as "1" or "0".
			if(interactiveCheckBox.isChecked())
				getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("interactive", "1").apply();
			else
				getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("interactive", "0").apply();
			break;
		}
	}

	/**
	 * Holds the application-wide "myAppPrefs" file; onCreate opens it with mode 0, the same value
	 * as MODE_PRIVATE.
	 */
	private SharedPreferences prefs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_particle_settings);
		
		prefs = this.getApplicationContext().getSharedPreferences(
				"myAppPrefs", 0);

		boolean slide_wallpaper = prefs.getBoolean(
				getString(R.string.key_cb_slidewallpaper), false);

		String slide_duration = prefs.getString(
				getString(R.string.key_lp_timing), "10");
			
		// One font, loaded from the asset named in AppConstants, is shared by the labels and every
		// size and density button.
		Typeface font = Typeface.createFromAsset(getAssets(),
				AppConstants.fontFileName);
		headerText = (TextView)this.findViewById(R.id.txtHeader);
		headerText.setTypeface(font);
		
		particleSizeText = (TextView)this.findViewById(R.id.txtParticleSize);
		particleSizeText.setTypeface(font);
		
		densityText = (TextView)this.findViewById(R.id.txtDensity);
		densityText.setTypeface(font);
		
		interactiveText = (TextView)this.findViewById(R.id.txtInteractiveScreen);
		interactiveText.setTypeface(font);
		
		backButton = (ImageView)this.findViewById(R.id.imgBackSettings);
		backButton.setOnClickListener(this);
		
		sizeSmallButton = (Button)this.findViewById(R.id.imgSizeSmall);
		sizeSmallButton.setOnClickListener(this);
		sizeSmallButton.setTypeface(font);
		
		sizeMediumButton = (Button)this.findViewById(R.id.imgSizeMedium);
		sizeMediumButton.setOnClickListener(this);
		sizeMediumButton.setTypeface(font);
		
		sizeBigButton = (Button)this.findViewById(R.id.imgSizeBig);
		sizeBigButton.setOnClickListener(this);
		sizeBigButton.setTypeface(font);
		
		densityLowButton = (Button)this.findViewById(R.id.imgDensityLow);
		densityLowButton.setOnClickListener(this);
		densityLowButton.setTypeface(font);
		
		densityMediumButton = (Button)this.findViewById(R.id.imgDensityMedium);
		densityMediumButton.setOnClickListener(this);
		densityMediumButton.setTypeface(font);
		
		densityHighButton = (Button)this.findViewById(R.id.imgDensityHigh);
		densityHighButton.setOnClickListener(this);
		densityHighButton.setTypeface(font);
		
		interactiveCheckBox = (CheckBox)this.findViewById(R.id.cbxInteractive);
		interactiveCheckBox.setOnClickListener(this);
		
		bannerHolder = (RelativeLayout)findViewById(R.id.BannerHolder);
		
		// The home image asks for confirmation before closing both this screen and the activity
		// held in AppConstants.user_page.
		ImageView backBtnImg = (ImageView)this.findViewById(R.id.imgBack);
		backBtnImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(Particle_Settings_Activity.this);
				    alertbox.setMessage(getString(R.string.exit_string));
				    alertbox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface arg0, int arg1) {
				        	System.gc();
							Runtime.getRuntime().gc();
				            // Yes finishes the AppConstants.user_page activity and then this one;
				            // the No button below only dismisses the dialog.
				            AppConstants.user_page.finish();
				    		Particle_Settings_Activity.this.finish();
				        }

				    });

				    alertbox.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface arg0, int arg1) {
				            return;
				        }
				    });

				    alertbox.show();
			}
		});
		
		// Both groups are reset before the saved values are applied, so only the stored button in
		// each group ends up highlighted.
		resetSizeButtons();
		resetDensityButtons();
		applySavedSettings();
		
		// When nothing is stored, interactive defaults to "1", so the box starts checked. parseInt
		// needs numeric text, and onClick only writes "1" or "0".
		int interactive = Integer.parseInt(getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("interactive", "1"));
		try{
			if(interactive==1)
				interactiveCheckBox.setChecked(true);
			else
				interactiveCheckBox.setChecked(false);
		} catch(Exception ex){ex.printStackTrace();}
		
	    // Create an ad.
	    
	    adView = (AdView) findViewById(R.id.ad_view);

	    // Create an ad request.
	    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	    
	    // Set AdListener for the AdView.
	    adView.setAdListener(new SettingsBannerAdListener(this));
	    
	    // Create the interstitial.
	    interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
	    // The ad unit id is set before requestInterstitial issues the first load.
	    interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));

	    // Set AdListener for the Interstitial Ad.
	    interstitialAd.setAdListener(new InterstitialAdListener(this));

	    // Request for Ads.
	    requestInterstitial();
	    
	}
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	AdView adView;
     
	// Request new Ad for Interstitial Ads.
	  private void requestInterstitial() {
	    // No new request is started while one is loading or while a loaded ad is still unshown,
	    // which keeps repeated calls from stacking requests.
	    if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
	      com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
	      
	      interstitialAd.loadAd(adRequest);
	    }
	  }

	  final void skipAd()
	  {
		  return;
	  }

	  // Shows the interstitial if one is loaded, otherwise skips it.
	  private void showInterstitialAd() {
	    // The null check covers any call made before onCreate has built the interstitial. If no ad
	    // is ready, skipAd is called and simply returns, so the tap continues without an ad.
	    if (interstitialAd != null && interstitialAd.isLoaded()) {
	      interstitialAd.show();
	    }
	    else{
	    	skipAd();
	    }
	  }
}
