/*
 * Lets the user pick the particle direction, speed and rotation for the wallpaper, saving each
 * choice to shared preferences as soon as it is tapped. onCreate looks up every view, registers
 * this activity as the click listener and then calls applySavedSettings, so the screen opens
 * showing the stored choices. In onClick, the matching reset helper first returns a whole group of
 * controls to its plain look, and only then is the tapped control highlighted and its value
 * written. Direction is kept in the "predefinedWallpaper" file as a digit string, while speed and
 * rotation are kept in "customiseWallpaper". onCreate also loads a banner ad and requests an
 * interstitial ad.
 */
package com.lorvera.photobubblelivewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class Particle_Movement_Activity extends Activity implements OnClickListener {

	/**
	 * Speed choices form one group: on a tap, resetSpeedButtons sets all three to the plain
	 * background and white text, then the tapped one gets the selected background and the hover
	 * colour.
	 */
	Button speedSlowButton,speedMediumButton,speedFastButton;
	/**
	 * The eight arrows, together with randomImage, form the direction group; resetArrowImages
	 * restores all nine to their plain bitmaps before one is marked selected.
	 */
	ImageView arrowTop,arrowTopRight,arrowRight,arrowDownRight;
	ImageView arrowDown,arrowDownLeft,arrowLeft,arrowTopLeft;
	TextView headerText,directionText,speedText,rotationText;
	ImageView backButton,randomImage;
	RelativeLayout bannerHolder;
	ImageView rotationImage;

	@SuppressLint("ShowToast")
	@Override
	public void onBackPressed() {
		// Garbage collection is requested before finishing; finish closes only this activity.
		System.gc();
		Runtime.getRuntime().gc();
		this.finish();
		return;
	}

	@Override
	public void onClick(View v) {
		// The branch is chosen by the id of the tapped view; an id with no case does nothing.
		switch(v.getId())
		{
			case R.id.imgArrowTop:
	
			// Direction codes written by these branches: 1 down, 2 up, 3 right, 4 left, 5
			// down-right, 6 up-left, 7 down-left, 8 up-right, 9 random. applySavedSettings maps
			// the same numbers back to the same images, so the two must be changed together.
			resetArrowImages();
			// apply() updates the in-memory preferences at once and writes them to disk in the
			// background, so a later read in this process already sees the new value.
			getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).edit().putString("direction", "2").apply();
			arrowTop.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_up_sel));
			break;
	
			case R.id.imgArrowTR:
	
			resetArrowImages();
			arrowTopRight.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_tr_sel));
			SharedPreferences sharedPref = getSharedPreferences("predefinedWallpaper", MODE_PRIVATE);
			sharedPref.edit().putString("direction", "8").apply();
			break;
	
			case R.id.imgArrowRight:
	
			resetArrowImages();
			arrowRight.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_right_sel));
			getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).edit().putString("direction", "3").apply();
			break;
	
			case R.id.imgArrowDR:
	
			resetArrowImages();
			arrowDownRight.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_dr_sel));
			getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).edit().putString("direction", "5").apply();
			break;
	
			case R.id.imgArrowDown:
	
			resetArrowImages();
			arrowDown.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_down_sel));
			getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).edit().putString("direction", "1").apply();
			break;
	
			case R.id.imgArrowLD:
	
			resetArrowImages();
			arrowDownLeft.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_dl_sel));
			getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).edit().putString("direction", "7").apply();
			break;
	
			case R.id.imgArrowLeft:
	
			resetArrowImages();
			arrowLeft.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_left_sel));
			getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).edit().putString("direction", "4").apply();
			break;
	
			case R.id.imgArrowTL:
	
			resetArrowImages();
			arrowTopLeft.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_tl_sel));
			getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).edit().putString("direction", "6").apply();
			break;
	
			// Random belongs to the arrow group, so choosing it clears any selected arrow and
			// stores code 9.
			case R.id.random:
	
			resetArrowImages();
			randomImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.random_sel));
			getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).edit().putString("direction", "9").apply();
			break;
	
			case R.id.imgSpeedSlow:
	
			resetSpeedButtons();
			speedSlowButton.setBackgroundResource(R.drawable.btn_small_sel);
			speedSlowButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
			// The speed is saved as the text of a string resource rather than as a code, which is
			// why applySavedSettings compares it against getString of the same resources.
			getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("speed", getString(R.string.slow)).apply();
			break;
	
			case R.id.imgSpeedMedium:
	
			resetSpeedButtons();
			speedMediumButton.setBackgroundResource(R.drawable.btn_small_sel);
			speedMediumButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
			getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("speed", getString(R.string.medium)).apply();
			break;
	
			case R.id.imgSpeedFast:
	
			resetSpeedButtons();
			speedFastButton.setBackgroundResource(R.drawable.btn_small_sel);
			speedFastButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.hover));
			getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("speed", getString(R.string.fast)).apply();
			break;
	
			case R.id.imgRotation:
	
			// Rotation is a toggle. The stored flag is read, with "0" used when it is missing. If
			// it is "1", it becomes "0" and the no-rotation image is shown; otherwise it becomes
			// "1" and the rotation image is shown.
			if(getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("rotation", "0").equals("1"))
			{
				rotationImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_no_rotation));
				getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("rotation", "0").apply();
			}
			else
			{
				rotationImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_rotation));
				getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("rotation", "1").apply();
			}
	
			break;
	
			case R.id.imgBackMovement:
			// The in-screen back arrow takes the same path as the system Back key.
			onBackPressed();
			break;
		}
	}
	
 	/**
 	 * Each call decodes nine bitmaps from resources, once for every member of the direction group.
 	 */
 	private void resetArrowImages()
 	{
 		arrowTop.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_up));
 		arrowTopRight.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_tr));
 		arrowRight.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_right));
 		arrowDownRight.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_dr));
 		arrowDown.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_down));
 		arrowDownLeft.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_dl));
 		arrowLeft.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_left));
 		arrowTopLeft.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_tl));
 		randomImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.random));
 	}
 	
 	/**
 	 * Returns all three speed buttons to the unselected background and white text.
 	 */
 	private void resetSpeedButtons()
 	{
 		speedSlowButton.setBackgroundResource(R.drawable.btn_small);
 		speedSlowButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
 	    speedMediumButton.setBackgroundResource(R.drawable.btn_small);
 	    speedMediumButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
 		speedFastButton.setBackgroundResource(R.drawable.btn_small);
 		speedFastButton.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
 	}
 	
 	/**
 	 * Precondition: every view field has been assigned, because this method dereferences all of
 	 * them. It sets the arrows, speed buttons and rotation image to match the stored preferences.
 	 */
 	private void applySavedSettings()
 	{
 		resetArrowImages();
 		// parseInt needs numeric text. The values written by onClick are "1" to "9". If nothing
 		// was saved, the default "1" highlights the down arrow.
 		int direction = Integer.parseInt(getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).getString("direction", "1"));
 		
 		// A number outside 1 to 9 matches no case, so every arrow keeps the plain bitmap set by
 		// resetArrowImages.
 		switch(direction)
 		{
 			case 1:
 			arrowDown.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_down_sel));
 			break;
 			
 			case 2:
 			arrowTop.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_up_sel));
 			break;
 			
 			case 3:
 			arrowRight.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_right_sel));
 			break;
 			
 			case 4:
 			arrowLeft.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_left_sel));
 			break;
 			
 			case 5:
 			arrowDownRight.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_dr_sel));
 			break;
 			
 			case 6:
 			arrowTopLeft.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_tl_sel));
 			break;
 			
 			case 7:
 			arrowDownLeft.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_dl_sel));
 			break;
 			
 			case 8:
 			arrowTopRight.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow_tr_sel));
 			break;
 			
 			case 9:
 			randomImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.random_sel));
 			break;
 		}
 		
 		
 		// When no speed is stored, the slow text is used, so the slow button is highlighted.
 		String speedString = getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("speed", getString(R.string.slow));
 		try{
	 		// Any stored text that is neither the slow nor the medium string falls to the else
	 		// branch and marks the fast button.
	 		if(speedString.equals(getString(R.string.slow)))
	 			speedSlowButton.setBackgroundResource(R.drawable.btn_small_sel);
	 		else if(speedString.equals(getString(R.string.medium)))
	 			speedMediumButton.setBackgroundResource(R.drawable.btn_small_sel);
	 		else
	 			speedFastButton.setBackgroundResource(R.drawable.btn_small_sel);
 		} catch(Exception ex){ex.printStackTrace();}
 		
 		// Rotation counts as on only when the stored flag is exactly "1"; a missing value defaults
 		// to "0", which is off.
 		boolean rotationBol = getSharedPreferences("customiseWallpaper", MODE_PRIVATE).getString("rotation", "0").equals("1") ? true : false;
 		try{
 		if(rotationBol)
 			rotationImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_rotation));
 		else
 			rotationImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_no_rotation));
 		} catch(Exception ex){ex.printStackTrace();}
 	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or the lookups return null.
		setContentView(R.layout.activity_particle_movement);
		
		bannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
		
		// One Typeface, loaded from the asset named in AppConstants, is shared by every label and
		// speed button.
		Typeface font = Typeface.createFromAsset(getAssets(),
				AppConstants.fontFileName);
		headerText = (TextView)this.findViewById(R.id.txtHeader);
		headerText.setTypeface(font);
		
		directionText = (TextView)this.findViewById(R.id.txtDirection);
		directionText.setTypeface(font);
		
		speedText = (TextView)this.findViewById(R.id.txtSpeed);
		speedText.setTypeface(font);
		
		rotationText = (TextView)this.findViewById(R.id.txtRotation);
		rotationText.setTypeface(font);
		
		arrowTop = (ImageView)this.findViewById(R.id.imgArrowTop);
		arrowTop.setOnClickListener(this);
		
		arrowTopRight = (ImageView)this.findViewById(R.id.imgArrowTR);
		arrowTopRight.setOnClickListener(this);
		
		arrowRight = (ImageView)this.findViewById(R.id.imgArrowRight);
		arrowRight.setOnClickListener(this);
		
		arrowDownRight = (ImageView)this.findViewById(R.id.imgArrowDR);
		arrowDownRight.setOnClickListener(this);
		
		arrowDown = (ImageView)this.findViewById(R.id.imgArrowDown);
		arrowDown.setOnClickListener(this);
		
		arrowDownLeft = (ImageView)this.findViewById(R.id.imgArrowLD);
		arrowDownLeft.setOnClickListener(this);
		
		arrowLeft = (ImageView)this.findViewById(R.id.imgArrowLeft);
		arrowLeft.setOnClickListener(this);
		
		arrowTopLeft = (ImageView)this.findViewById(R.id.imgArrowTL);
		arrowTopLeft.setOnClickListener(this);
		
		speedFastButton = (Button)this.findViewById(R.id.imgSpeedFast);
		speedFastButton.setOnClickListener(this);
		speedFastButton.setTypeface(font);
		
		speedSlowButton = (Button)this.findViewById(R.id.imgSpeedSlow);
		speedSlowButton.setOnClickListener(this);
		speedSlowButton.setTypeface(font);
		
		speedMediumButton = (Button)this.findViewById(R.id.imgSpeedMedium);
		speedMediumButton.setOnClickListener(this);
		speedMediumButton.setTypeface(font);
		
		rotationImage = (ImageView)this.findViewById(R.id.imgRotation);
		rotationImage.setOnClickListener(this);
		
		backButton = (ImageView)this.findViewById(R.id.imgBackMovement);
		backButton.setOnClickListener(this);
		
		randomImage = (ImageView)this.findViewById(R.id.random);
		randomImage.setOnClickListener(this);
		
		// This has to run after all the view fields above are assigned, because applySavedSettings
		// uses each of them.
		applySavedSettings();
		
		// imgBack differs from imgBackMovement: it asks for confirmation and then closes both this
		// screen and the activity held in AppConstants.user_page.
		ImageView backBtnImg = (ImageView)this.findViewById(R.id.imgBack);
		backBtnImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(Particle_Movement_Activity.this);
				    alertbox.setMessage(getString(R.string.exit_string));
				    alertbox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface arg0, int arg1) {
				        	System.gc();
							Runtime.getRuntime().gc();
				            // Confirming finishes the activity stored in AppConstants.user_page as
				            // well as this one.
				            AppConstants.user_page.finish();
				    		Particle_Movement_Activity.this.finish();
				        }

				    });

				    alertbox.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface arg0, int arg1) {
				            // Choosing No only dismisses the dialog and leaves this screen open.
				            return;
				        }
				    });

				    alertbox.show();
			}
		});
		
		
	    // Create an ad.
	    
	    adView = (AdView) findViewById(R.id.ad_view);

	    // Create an ad request.
	    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
	        .build();

	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	    
	    // Set AdListener for the AdView.
	    adView.setAdListener(new ParticleAdListener(this));
	    
	    // Create the interstitial.
	    interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
	    // The interstitial unit id comes from a string resource; setAdUnitId is called before any
	    // load request, and the load request follows below.
	    interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));

	    // Set AdListener for the Interstitial Ad.
	    interstitialAd.setAdListener(new ParticleAdCloseListener(this));

	    // Request for Ads.
	    requestInterstitial();
	    
	    
	}
	/**
	 * Created in onCreate before requestInterstitial uses it.
	 */
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	AdView adView;
      
	// Request new Ad for Interstitial Ads.
	  private void requestInterstitial() {
	    // This guard stops a second request from starting while one is still loading or while a
	    // loaded ad is waiting to be shown.
	    if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
	      com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
	      interstitialAd.loadAd(adRequest);
	    }
	  }

	  final void skipAd()
	  {
		  return;
	  }
}
