/*
 * Lists one tappable image per particle with no ad slot, so adapter position n reads the "MY_PREF"
 * paths numbered n + 1. Each row's click listener is attached once, when the holder is created. It
 * passes the tapped image view and adapter position to the DialogButtonListener, then stores the
 * position one-based under "POS". refresh clears the shared loader's caches and rebinds one row or
 * all of them.
 */
package com.lorvera.photobubblelivewallpaper.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.lorvera.photobubblelivewallpaper.R;
import com.lorvera.photobubblelivewallpaper.listeners.DialogButtonListener;

import java.io.File;

public class ShapesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so ShapeItemClickListener can write "POS" through this context.
     */
    Context context;
    /**
     * Package-private so ShapeItemClickListener can report taps to it.
     */
    DialogButtonListener listener;
    private ImageLoader imageLoader;

    class ShapesViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ShapesViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgShapesItem);
            // The listener holds the holder, not a fixed position, and reads getAdapterPosition at
            // click time, so a recycled holder reports the row it currently shows.
            image.setOnClickListener(new ShapeItemClickListener(this, ShapesAdapter.this));
        }
    }

    public ShapesAdapter(Context context, DialogButtonListener listener) {
        this.context = context;
        this.listener = listener;
        initImageLoader();
    }

    @Override
    public int getItemCount() {
        // The count is parsed from particle_num on each call, so it matches the particle list; a
        // non-numeric value throws here.
        return Integer.parseInt(this.context.getString(R.string.particle_num));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShapesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shapes_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShapesViewHolder ivh = (ShapesViewHolder) holder;
        SharedPreferences prefs = this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        int i = position + 1;
        // True when "IMG_C" plus the one-based number is absent or still "a". In that case the
        // "IMG_P" path is shown; otherwise the "IMG_C" path is.
        boolean isDownloadImage = prefs.getString("IMG_C" + i, "a").equals("a");
        try {
            if (isDownloadImage) {
                imageLoader.displayImage(Uri.fromFile(new File(this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("IMG_P" + i, "a"))).toString(), ivh.image);
            } else {
                imageLoader.displayImage(Uri.fromFile(new File(this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("IMG_C" + i, "a"))).toString(), ivh.image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh(int position) {
        // Both loader caches are always cleared before any row is notified.
        this.imageLoader.clearMemoryCache();
        this.imageLoader.clearDiskCache();

        // Row 0 can't be refreshed alone; passing 0 takes the all-rows path below, which also
        // covers row 0.
        if (position != 0) {
            try {
                notifyItemChanged(position);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // position 0, or a failed single refresh, refreshes every item
        for (int i = 0; i < Integer.parseInt(context.getString(R.string.particle_num)); i++) {
            notifyItemChanged(i);
        }

    }

    /**
     * Same defaults as the particle list: a 500 ms fade-in, memory caching, exact stretched
     * scaling, RGB_565 decoding and MD5 disk-cache names. ImageLoader ignores init once it already
     * has a configuration, so these apply only if the singleton was not set up earlier.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this.context);
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.displayer(new FadeInBitmapDisplayer(500));
        options.cacheInMemory(true);
        options.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        options.bitmapConfig(Bitmap.Config.RGB_565);
        config.defaultDisplayImageOptions(options.build());
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config.build());
    }
}
