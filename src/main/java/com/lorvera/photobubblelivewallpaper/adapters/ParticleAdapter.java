/*
 * Feeds a RecyclerView with particle images, each with a checkbox showing whether that particle is
 * selected. The row count and the native ad slot position come from string resources. Selection
 * flags are loaded once from the "particleNum" preferences, and toggleSelection flips them in
 * memory. Each image is a file path stored in "MY_PREF", shown through the shared image loader
 * that initImageLoader configures. At or after the ad slot, an adapter position maps to index
 * position minus one.
 */
package com.lorvera.photobubblelivewallpaper.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.lorvera.photobubblelivewallpaper.R;

import java.io.File;

public class ParticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * One flag per particle index, sized to the row count; it changes only in memory through
     * toggleSelection.
     */
    public boolean[] selected;

    /**
     * Process-wide ImageLoader singleton, set in initImageLoader and used by bindImage to display
     * the stored files.
     */
    private ImageLoader imageLoader;
    /**
     * Adapter position of the native ad slot, parsed from native_position_particles; a non-numeric
     * value throws from the constructor.
     */
    private int position = 0;
    /**
     * Number of adapter rows and the length of selected, parsed from particle_num.
     */
    private int count = 0;

    class ParticleViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox checkBox;

        ParticleViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgListItemPredefined);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkboxSelector);
        }
    }

    public ParticleAdapter(Context context) {
        this.context = context;
        count = Integer.parseInt(this.context.getString(R.string.particle_num));
        position = Integer.parseInt(this.context.getString(R.string.native_position_particles));
        // Selection is loaded before the loader is set up; binding needs both, and RecyclerView
        // only binds after the adapter is attached.
        loadSelection();
        initImageLoader();

    }

    private void loadSelection() {
        selected = new boolean[this.count];
        for (int value = 0; value < this.count; value++) {
            try {
                // A missing "PNN_" key defaults to "1" and so counts as selected. Any other number
                // clears the flag, and a non-numeric value is printed and leaves it false.
                selected[value] = Integer.parseInt(this.context.getSharedPreferences("particleNum", Context.MODE_PRIVATE).getString("PNN_" + value, "1")) == 1;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Each load records the particle count under "type" in the same preferences file.
        this.context.getSharedPreferences("particleNum", Context.MODE_PRIVATE).edit().putString("type", String.valueOf(this.count)).apply();
        notifyDataSetChanged();
    }

    /**
     * Default display options: a 500 ms fade-in, memory caching, images stretched to the view's
     * exact size and decoded as RGB_565 (two bytes per pixel instead of four), and MD5-hashed
     * disk-cache file names. ImageLoader ignores init once it already has a configuration, so
     * these options apply only if nothing else initialised the singleton first.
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

    @Override
    public int getItemCount() {
        return this.count;
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type for every row, so all rows, the ad slot included, share particle
        // holders.
        return 1234;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.predefined_item_particle, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // Rows before the ad slot bind their own position as the index, and later rows bind
            // position minus one. With slot 2, rows 1, 2 and 3 bind indices 1, 1 and 2.
            if (position < this.position) {
                bindImage(position, holder);
            } else {
                bindImage(position - 1, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindImage(int position, RecyclerView.ViewHolder holder) {
        ParticleViewHolder ivh = (ParticleViewHolder) holder;
        // For a normal particle, the checkbox mirrors selected[index] and the image comes from a
        // path stored in "MY_PREF".
        if (position != this.count) {
            try {
                ivh.checkBox.setChecked(this.selected[position]);
                SharedPreferences prefs = this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
                // Preference keys are one-based: index 0 reads "IMG_P1" or "IMG_C1".
                int i = position + 1;
                // When "IMG_C<n>" is absent or still "a", the IMG_P path is shown. Any other
                // stored value switches to the IMG_C path.
                if (prefs.getString("IMG_C" + i, "a").equals("a")) {
                    imageLoader.displayImage(Uri.fromFile(new File(this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("IMG_P" + i, "a"))).toString(), ivh.image);
                } else {
                    imageLoader.displayImage(Uri.fromFile(new File(this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("IMG_C" + i, "a"))).toString(), ivh.image);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for an index equal to count or after the branch above throws. It hides the
        // checkbox and shows the more-wallpapers drawable, decoded directly instead of through the
        // loader.
        ivh.checkBox.setVisibility(View.GONE);
        ivh.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.context.getResources().getIdentifier("more_wallpapers_particle", "drawable", this.context.getPackageName())));
    }

    public void toggleSelection(int position) {
        Log.e("TEST", String.valueOf(position));
        // Tapping the ad slot does nothing. Later rows flip selected[position - 1] and earlier
        // rows flip selected[position], so with slot 2, tapping row 4 flips index 3. Nothing is
        // saved to preferences here.
        if (position == this.position || position >= this.position) {
            if (position != this.position) {
                try {
                    this.selected[position - 1] = !this.selected[position - 1];
                    notifyItemChanged(position);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
        try {
            this.selected[position] = !this.selected[position];
            // Rebinds the tapped adapter row so its checkbox shows the new flag.
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
