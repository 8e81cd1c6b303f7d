/*
 * Shows the preset wallpapers in a two-column RecyclerView and records the chosen one. onCreate
 * parses the slot and count resources, resets "ADP", builds PredefinedAdapter, and then attaches
 * RecyclerClickListener and loads the banner. Touches go from the grid through
 * RecyclerClickListener's GestureDetector to WallpaperItemClickListener. selectWallpaper is the
 * step that stores the choice in the "predefinedWallpaper" preferences and moves the adapter's
 * check, so the saved value and the grid stay in step.
 */
package com.lorvera.photobubblelivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvera.photobubblelivewallpaper.adapters.PredefinedAdapter;

/**
 * Grid of the preset wallpapers, opened as MyWallpaperpre's settings. A tap saves the preset as
 * "pw" and opens the live-wallpaper preview of MyWallpaperpre (WallpaperItemClickListener).
 */
public class PredefinedWallpapers extends Activity {

    RecyclerView wallpaperGrid;
    PredefinedAdapter wallpaperAdapter;
    int nativePosition;
    int wallpaperCount;
    AdView adView;

    /**
     * Saved as a 1-based string, so position 0 stores "1"; the adapter then moves the check.
     */
    final void selectWallpaper(int position) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a reader right after this call already sees the new "pw"; position 3, for example,
        // stores "4".
        getSharedPreferences("predefinedWallpaper", Context.MODE_PRIVATE).edit().putString("pw", String.valueOf(position + 1)).apply();
        wallpaperAdapter.setSelectedPosition(position);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_predefined_wallpapers);
        ((TextView) findViewById(R.id.txtHeader)).setTypeface(Typeface.createFromAsset(getAssets(), AppConstants.fontFileName));
        // Both resources must hold plain integer text, or parseInt throws and onCreate fails.
        nativePosition = Integer.parseInt(getString(R.string.native_position_predefined));
        wallpaperCount = Integer.parseInt(getString(R.string.wallpapers_num));
        // "ADP" in the "native" preferences is reset to "0" before the adapter is created, so every
        // grid position maps directly to a preset.
        getSharedPreferences("native", Context.MODE_PRIVATE).edit().putString("ADP", "0").apply();
        wallpaperAdapter = new PredefinedAdapter(this);
        wallpaperGrid = (RecyclerView) findViewById(R.id.recyclerPredefinedWallpapers);
        wallpaperGrid.setLayoutManager(new GridLayoutManager(this, 2));
        wallpaperGrid.setAdapter(wallpaperAdapter);
        // The gesture detector gets the application context, while the item callback keeps this
        // activity for its own work.
        wallpaperGrid.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(), wallpaperGrid, new WallpaperItemClickListener(this)));
        adView = (AdView) findViewById(R.id.ad_view);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new WallpapersAdListener(this));
    }

    /**
     * Callback fed by RecyclerClickListener: onItemClick receives the tapped child and its adapter
     * position, which is RecyclerView.NO_POSITION (-1) if the child has no bound position at that
     * moment.
     */
    public interface ItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Turns taps on grid children into onItemClick calls carrying the child's adapter position;
     * long presses are reported by WallpaperGestureListener.
     */
    public static class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

        private final GestureDetector gestureDetector;
        private final ItemClickListener listener;

        public RecyclerClickListener(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener) {
            listener = itemClickListener;
            // WallpaperGestureListener is given this object, the RecyclerView and the callback,
            // which lets it find the child and report long presses itself.
            gestureDetector = new GestureDetector(context, new WallpaperGestureListener(this, recyclerView, itemClickListener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // The detector only sees events that land on a child, and onItemClick fires only when
            // the detector reports the event handled, which depends on what
            // WallpaperGestureListener returns.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                try {
                    listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Never claims the event, so scrolling and the children still receive it.
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }
    }
}
