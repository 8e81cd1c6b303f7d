/*
 * Shows a two-column grid of flowers from FlowerAdapter above a banner ad, and writes the
 * adapter's selected flags to the "flowerNum" preferences when Back is pressed. onCreate builds
 * the grid and attaches a FlowerItemClickListener, whose GestureDetector decides which touches
 * count as item clicks. Those clicks go to the FlowerItemCallback it was given, here a
 * FlowerItemClickHandler. onBackPressed reads flowerAdapter, so it relies on onCreate having run
 * first.
 */
package com.lorvera.photobubblelivewallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.Preference;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvera.photobubblelivewallpaper.adapters.FlowerAdapter;

public class Choose_Flower_Activity extends Activity implements Preference.OnPreferenceChangeListener {

    RecyclerView flowerGrid;
    FlowerAdapter flowerAdapter;
    ImageView backPredefinedButton;
    TextView header;
    int nativePosition;
    int flowerCount;
    AdView adView;


    @Override
    public void onBackPressed(){
        // Store the number of flowers and whether each one is selected
        getSharedPreferences("flowerNum", Context.MODE_PRIVATE).edit().putString("PNB", String.valueOf(flowerAdapter.selected.length)).apply();
        // Each index gets its own key, so three flowers with only the second selected store
        // PNB="3", PNNB_0="0", PNNB_1="1" and PNNB_2="0"; keys beyond the current length from
        // earlier saves are not removed here.
        for (int i = 0; i < flowerAdapter.selected.length; i++) {

            // A failure on one index is logged and the loop moves on, so the remaining flags are
            // still written.
            try{
                if (flowerAdapter.selected[i]) {
                    getSharedPreferences("flowerNum", Context.MODE_PRIVATE).edit().putString("PNNB_" + i, String.valueOf(1)).apply();
                } else {
                    getSharedPreferences("flowerNum", Context.MODE_PRIVATE).edit().putString("PNNB_" + i, String.valueOf(0)).apply();

                }
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (StackOverflowError e){
                e.printStackTrace();
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        System.gc();
        Runtime.getRuntime().gc();
        // finish() closes the screen directly rather than going through super.onBackPressed().
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_choose_flowers);
        header = findViewById(R.id.txtHeader);
        header.setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));
        // Integer.parseInt throws NumberFormatException if either string resource is not a plain
        // decimal integer; the two parsed values are not read again in this class.
        nativePosition = Integer.parseInt(getString(R.string.native_position_flowers));
        flowerCount = Integer.parseInt(getString(R.string.flower_num));
        // Each creation resets "ADPT" to "0" in the "natives" preferences.
        getSharedPreferences("natives", Context.MODE_PRIVATE).edit().putString("ADPT", "0").apply();
        flowerAdapter = new FlowerAdapter(this);
        flowerGrid = (RecyclerView)findViewById(R.id.recyclerChooseFlowers);
        flowerGrid.setLayoutManager(new GridLayoutManager(this, 2));
        flowerGrid.setAdapter(flowerAdapter);
        // The listener's GestureDetector is built with the application context, not this activity.
        flowerGrid.addOnItemTouchListener(new Choose_Flower_Activity.FlowerItemClickListener(getApplicationContext(), flowerGrid, new FlowerItemClickHandler(this)));
        ((ImageView)findViewById(R.id.imgBack)).setOnClickListener(new FlowerBackClickListener(this));
        backPredefinedButton = (ImageView) findViewById(R.id.imgBackPredefined);
        backPredefinedButton.setOnClickListener(new FlowerToolbarBackListener(this));
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new FlowerAdListener(this));

    }

    public static class FlowerItemClickListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private Choose_Flower_Activity.FlowerItemCallback listener;

        public FlowerItemClickListener(Context context, RecyclerView recyclerView, Choose_Flower_Activity.FlowerItemCallback flowerItemCallback){
            listener = flowerItemCallback;
            // Tap recognition is handed to FlowerGestureListener, which also receives this
            // listener, the grid and the callback.
            gestureDetector = new GestureDetector(context, new FlowerGestureListener(this, recyclerView, flowerItemCallback));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // The && order means the GestureDetector only sees events that land on a child view,
            // so touches between items never reach it; the item click fires only when the detector
            // returns true.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                try {
                    // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1) for a view
                    // whose adapter position is not known, so the callback may receive -1.
                    listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (StackOverflowError e){
                    e.printStackTrace();
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
            }
            // Returning false never claims the gesture, so the grid keeps scrolling and this
            // listener's onTouchEvent is not routed any events.
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Returning false tells the preference framework to reject the new value.
        return false;
    }

    /**
     * FlowerItemClickHandler is passed where this type is expected, so it implements both methods.
     */
    public interface FlowerItemCallback {

        void onItemClick(View childView, int position);

        void onItemLongClick(View childView, int position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
