/*
 * Lets the user pick the wallpaper background, either a predefined image from a three-column grid
 * or a photo from the gallery. Both choices are written to the "customiseWallpaper" preferences: a
 * grid pick stores its 1-based number under "BG" and clears "BG_PATH", while a gallery pick stores
 * the decoded file's path under "BG_PATH". Grid taps travel through RecyclerItemClickListener,
 * which feeds each touch to a gesture detector before calling the item listener. onCreate builds
 * the adapter and wires the buttons, gallery request and banner ad, so it must run before
 * selectBackground touches the adapter.
 */
package com.lorvera.photobubblelivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.lorvera.photobubblelivewallpaper.adapters.PredefinedBackgroundAdapter;

public class Choose_Background_Activity extends Activity {

    PredefinedBackgroundAdapter adapterBackgroundPredefined;
    SharedPreferences pref;

    RecyclerView recyclerChooseBg;
    GridLayoutManager mLayoutManager;
    int nativePosition;
    int backgroundCount;
    TextView TxtHeader;
    Button galleryBtn;
    ImageView ivBackArrowPredefined;

    AdView adView_back;
    private Bitmap m_bitmap;

    /**
     * Called with a zero-based grid position; position 0 is saved as "1".
     */
    final void selectBackground(int position) {

        SharedPreferences settings = getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE);
        String bgImage = String.valueOf(position + 1);
        // save value
        SharedPreferences.Editor se = settings.edit();
        se.putString("BG", bgImage);
        // Clearing the gallery path makes the predefined number the only background choice left in
        // the preferences.
        se.remove("BG_PATH");
        se.apply();

        adapterBackgroundPredefined.setSelectedPosition(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            try {
                //From Gallery
                if (requestCode == 1 && resultCode == RESULT_OK && data != null) {

                    Uri uri = data.getData();

                    String[] projection = {MediaStore.Images.Media.DATA};

                    // Reads the file path from the MediaStore DATA column of the returned Uri; a
                    // null cursor throws a NullPointerException that the catch below only prints.
                    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // A path that cannot be decoded gives null, so nothing is saved.
                    m_bitmap = BitmapFactory.decodeFile(picturePath);
                    new BitmapDrawable(getResources(), m_bitmap);
                    // A decoded pick is saved as the background; a grid tap removes it again.
                    if (m_bitmap != null) {
                        getSharedPreferences("customiseWallpaper", MODE_PRIVATE).edit().putString("BG_PATH", picturePath).apply();
                    }


                } else {
                    Toast.makeText(this, "You haven't picked Image",
                            Toast.LENGTH_LONG).show();
                }
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (StackOverflowError ex) {
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Requests garbage collection before closing the screen.
        System.gc();
        Runtime.getRuntime().gc();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_background);
        SharedPreferences ad_pref = getSharedPreferences("native", MODE_PRIVATE);
        SharedPreferences.Editor adeditor = ad_pref.edit();

        // Writes "0" under "ADB" in the "native" preferences each time the screen is created.
        adeditor.putString("ADB", "0");
        adeditor.apply();

        adapterBackgroundPredefined = new PredefinedBackgroundAdapter(Choose_Background_Activity.this);

        //  Shared Pref
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        recyclerChooseBg = findViewById(R.id.recyclerChooseBackgrounds);

        //Adapter
        mLayoutManager = new GridLayoutManager(Choose_Background_Activity.this, 3);
        recyclerChooseBg.setLayoutManager(mLayoutManager);
        recyclerChooseBg.setAdapter(adapterBackgroundPredefined);

        // Both values are parsed from string resources, so a non-numeric string throws
        // NumberFormatException here.
        nativePosition = Integer.parseInt(getString(R.string.native_position_background));
        backgroundCount = Integer.parseInt(getString(R.string.background_num));

        TxtHeader = findViewById(R.id.txtHeader);
        galleryBtn = findViewById(R.id.galbtn);


        // Loads the shared font from the app's assets by the name in AppConstants.
        Typeface typefaceReview = Typeface.createFromAsset(getAssets(), AppConstants.fontFileName);
        TxtHeader.setTypeface(typefaceReview);


        //Recycler Item Animator
        recyclerChooseBg.setItemAnimator(new DefaultItemAnimator());

        // Recycler to Handle On Item Click Events Along With On Item Long Press.
        recyclerChooseBg.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerChooseBg, new BackgroundItemClickListener(this)));

        // Back Press
        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(new BackgroundBackClickListener(this));

        // Predefined back image button
        ivBackArrowPredefined = findViewById(R.id.imgBackPredefined);
        ivBackArrowPredefined.setOnClickListener(new BackgroundToolbarBackListener(this));


        galleryBtn.setOnClickListener(new GalleryClickListener(this));

        // Ad Request
        adView_back = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_back.loadAd(adRequest);

        // Ad Listener
        adView_back.setAdListener(new BackgroundAdListener(this));

    }


    // Callbacks for item click and long press.
    static public interface OnBackgroundItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    /**
     * Turns raw touches on the grid into item clicks for an OnBackgroundItemClickListener.
     */
    static public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private OnBackgroundItemClickListener mListener;

        private GestureDetector mGestureDetector;

        public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnBackgroundItemClickListener listener) {
            mListener = listener;
            mGestureDetector = new GestureDetector(context, new BackgroundGestureListener(this, recyclerView, listener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

            View childView = view.findChildViewUnder(e.getX(), e.getY());
            // Calls onItemClick only when a child lies under the touch and the gesture detector
            // returns true for this event.
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Never intercepts, so the RecyclerView still receives every event for scrolling.
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

    }

}
