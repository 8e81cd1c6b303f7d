package com.lorvera.photobubblelivewallpaper.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.lorvera.photobubblelivewallpaper.R;

public class PredefinedBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Per-call display options passed to every displayImage here; they override the loader's
     * configured defaults.
     */
    private DisplayImageOptions displayOptions;
    private int position = 0;
    /**
     * Zero-based index of the chosen background, not an adapter position.
     */
    private int selectedPosition = 0;
    /**
     * Number of adapter rows, parsed from background_num.
     */
    private int count = 0;

    private ImageLoader imageLoader;


    private class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox checkBox;

        BackgroundViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgListItemPredefineds);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkboxSelectors);
        }
    }

    public PredefinedBackgroundAdapter(Context context) {
        this.context = context;
        count = Integer.parseInt(this.context.getString(R.string.background_num));


        SharedPreferences prefs = this.context.getSharedPreferences("customiseWallpaper", Context.MODE_PRIVATE);
        // "BG" is one-based, so the default "1" selects index 0 and a stored "3" selects index 2.
        // A non-numeric value is not caught and throws from the constructor.
        this.selectedPosition = Integer.parseInt(prefs.getString("BG", "1")) - 1;

        this.position = Integer.parseInt(this.context.getString(R.string.native_position_background));

        DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
        displayBuilder.cacheInMemory(false);
        displayBuilder.cacheOnDisk(false);
        // With EXIF parameters considered, the loader applies each image's stored orientation when
        // decoding.
        displayBuilder.considerExifParams(true);
        displayOptions = displayBuilder.build();
        // Initialises the singleton with default settings, then keeps a reference to it for
        // binding.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this.context).build());

        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type, so every row, the ad slot included, uses a background holder.
        return 1234;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.predefined_itembg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // items after the native ad slot are shifted by one
        try {
            if (position < this.position) {
                bindImage(position, holder);
            } else {
                // With slot 2, rows 1, 2 and 3 bind indices 1, 1 and 2.
                bindImage(position - 1, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindImage(int position, RecyclerView.ViewHolder holder) {
        BackgroundViewHolder ivh = (BackgroundViewHolder) holder;
        try {
            // Only the row whose index equals selectedPosition is ticked; all others are unticked,
            // so recycled holders don't keep a stale tick.
            if (position == this.selectedPosition) {
                ivh.checkBox.setChecked(true);
            } else {
                ivh.checkBox.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An index equal to count shows the more-wallpapers tile with its checkbox hidden. If that
        // throws, it falls through to the normal drawable.
        if (position == this.count) {
            try {
                ivh.checkBox.setVisibility(View.GONE);
                imageLoader.displayImage("drawable://" + this.context.getResources().getIdentifier("more_wallpapers_bg", "drawable", this.context.getPackageName()), ivh.image, displayOptions);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Drawable names are one-based: index 0 loads "bg1".
        imageLoader.displayImage("drawable://" + this.context.getResources().getIdentifier("bg" + (position + 1), "drawable", this.context.getPackageName()), ivh.image, displayOptions);
    }

    /**
     * Takes a zero-based background index. It rebinds the old choice's row and then the new one's,
     * adding one to any index at or past the ad slot to get its adapter row.
     */
    public void setSelectedPosition(int position) {
        int previous = this.selectedPosition;
        // With slot 2, an old index of 3 rebinds row 4, while an old index of 1 rebinds row 1.
        notifyItemChanged(previous >= this.position ? previous + 1 : previous);
        this.selectedPosition = position;
        int current = this.selectedPosition;
        if (current < this.position) {
            notifyItemChanged(current);
            // A new index before the slot needs no shift, so the method ends after rebinding its
            // row.
            return;
        }
        current++;
        notifyItemChanged(current);
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = position;
        notifyItemChanged(this.selectedPosition);
    }
}
