/*
 * Shows a two-column grid of particles from ParticleAdapter above a banner ad, and on Back saves
 * the adapter's selected flags to the "particleNum" preferences before finishing. Touches on the
 * grid pass through ParticleItemClickListener, whose GestureDetector, driven by a
 * RecyclerItemLongPressListener, decides when a ParticleItemCallback click fires. onBackPressed
 * depends on particleAdapter, which only onCreate sets.
 */
package com.lorvera.photobubblelivewallpaper;

import android.app.Activity;
import android.content.Context;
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
import com.lorvera.photobubblelivewallpaper.adapters.ParticleAdapter;

public class Choose_Particles_Activity extends Activity implements Preference.OnPreferenceChangeListener {

    RecyclerView particleGrid;
    ParticleAdapter particleAdapter;
    ImageView backPredefinedButton;
    TextView header;
    int nativePosition;
    int particleCount;
    AdView adView;


    @Override
    public void onBackPressed(){
        // Store the number of particles and whether each one is selected
        getSharedPreferences("particleNum", Context.MODE_PRIVATE).edit().putString("PN", String.valueOf(particleAdapter.selected.length)).apply();
        // The count goes under PN and each flag under PNN_<index> as "1" or "0", so two particles
        // with only the first selected give PN="2", PNN_0="1" and PNN_1="0".
        for (int i = 0; i < particleAdapter.selected.length; i++) {

            // Any Exception on one index is logged, and the loop continues with the next index.
            try{
                if (particleAdapter.selected[i]) {
                    getSharedPreferences("particleNum", Context.MODE_PRIVATE).edit().putString("PNN_" + i, String.valueOf(1)).apply();
                } else {
                    getSharedPreferences("particleNum", Context.MODE_PRIVATE).edit().putString("PNN_" + i, String.valueOf(0)).apply();

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        System.gc();
        Runtime.getRuntime().gc();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_choose_particles);
        header = findViewById(R.id.txtHeader);
        header.setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));
        // Both resources must parse as decimal integers, or onCreate throws NumberFormatException.
        nativePosition = Integer.parseInt(getString(R.string.native_position_particles));
        particleCount = Integer.parseInt(getString(R.string.particle_num));
        // Each creation resets "ADPT" to "0" in the "native" preferences.
        getSharedPreferences("native", Context.MODE_PRIVATE).edit().putString("ADPT", "0").apply();
        particleAdapter = new ParticleAdapter(this);
        particleGrid = (RecyclerView)findViewById(R.id.recyclerChooseParticles);
        particleGrid.setLayoutManager(new GridLayoutManager(this, 2));
        particleGrid.setAdapter(particleAdapter);
        particleGrid.addOnItemTouchListener(new Choose_Particles_Activity.ParticleItemClickListener(getApplicationContext(), particleGrid, new ParticleItemClickHandler(this)));
        ((ImageView)findViewById(R.id.imgBack)).setOnClickListener(new ParticleBackClickListener(this));
        backPredefinedButton = (ImageView) findViewById(R.id.imgBackPredefined);
        // The predefined back button uses the same ParticleBackClickListener type as imgBack.
        backPredefinedButton.setOnClickListener(new ParticleBackClickListener(this));
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new ChooseParticlesAdListener(this));

    }

    /**
     * Turns raw touches on the grid into onItemClick calls that carry the touched child view and
     * its adapter position.
     */
    public static class ParticleItemClickListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private Choose_Particles_Activity.ParticleItemCallback listener;

        public ParticleItemClickListener(Context context, RecyclerView recyclerView, Choose_Particles_Activity.ParticleItemCallback particleItemCallback){
            listener = particleItemCallback;
            gestureDetector = new GestureDetector(context, new RecyclerItemLongPressListener(this, recyclerView, particleItemCallback));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // Short-circuit order matters: the detector is fed only events that land over a child,
            // and the click fires only on an event it reports as consumed.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                try {
                    // The position can be RecyclerView.NO_POSITION (-1) if the child has no
                    // settled adapter position.
                    listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Always returning false leaves the grid's own scrolling and child touches alone, and
            // keeps onTouchEvent from being routed here.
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
        // False rejects any preference change; nothing in this class registers the listener.
        return false;
    }

    /**
     * Both methods belong to the contract, even though this class only calls onItemClick directly.
     */
    public interface ParticleItemCallback {

        void onItemClick(View childView, int position);

        void onItemLongClick(View childView, int position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
