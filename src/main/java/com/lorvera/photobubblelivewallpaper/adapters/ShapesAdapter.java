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

import b.b.a.b.d_2;
import b.b.a.b.e_2;
import b.b.a.b.g_2;

import com.lorvera.photobubblelivewallpaper.R;
import com.lorvera.photobubblelivewallpaper.listeners.DialogButtonListener;

import java.io.File;

/**
 * Shape grid with one row per particle_num and no ad slot, so the adapter position equals the data
 * index.
 */
public class ShapesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    DialogButtonListener particleAdapter;
    private e_2 imageLoader;

    class ShapesViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ShapesViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgShapesItem);
            // One listener per holder, created once. The row is read from the holder at click
            // time, so recycling does not leave it stale.
            image.setOnClickListener(new ShapeItemClickListener(this, ShapesAdapter.this));
        }
    }

    public ShapesAdapter(Context context, DialogButtonListener particleAdapter) {
        this.context = context;
        this.particleAdapter = particleAdapter;
        initImageLoader();
    }

    @Override
    public int getItemCount() {
        // The count is reparsed from the string resource on every call.
        return Integer.parseInt(this.context.getString(R.string.particle_num));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShapesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shapes_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShapesViewHolder ivh = (ShapesViewHolder) holder;
        SharedPreferences prefs = this.context.getSharedPreferences("MY_PREF", 0);
        int i = position + 1;
        // The flag is true when "IMG_C<n>" is absent or still "a". In that case IMG_P<n> is shown,
        // otherwise IMG_C<n>.
        boolean isDownloadImage = prefs.getString("IMG_C" + i, "a").equals("a");
        try {
            if (isDownloadImage) {
                imageLoader.a(Uri.fromFile(new File(this.context.getSharedPreferences("MY_PREF", 0).getString("IMG_P" + i, "a"))).toString(), ivh.image);
            } else {
                imageLoader.a(Uri.fromFile(new File(this.context.getSharedPreferences("MY_PREF", 0).getString("IMG_C" + i, "a"))).toString(), ivh.image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh(int position) {
        // The loader's a() and b() always run before any row is notified.
        this.imageLoader.a();
        this.imageLoader.b();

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

    private void initImageLoader() {
        g_2.a_2 config = new g_2.a_2(this.context);
        d_2.a_2 options = new d_2.a_2();
        options.a(new b.b.a.b.c.b_2(500));
        options.b();
        options.a(b.b.a.b.a.d.EXACTLY_STRETCHED);
        options.a(Bitmap.Config.RGB_565);
        config.a(options.a());
        config.a(new b.b.a.a.b.a.c());
        g_2 config2 = config.a();
        imageLoader = e_2.c();
        imageLoader.a(config2);
    }
}
