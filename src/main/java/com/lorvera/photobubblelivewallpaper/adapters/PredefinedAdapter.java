/*
 * Shows the built-in wallpaper drawables in a RecyclerView and ticks the checkbox of the one
 * chosen wallpaper. The chosen index is loaded from the "predefinedWallpaper" preference "pw",
 * stored one-based. setSelectedPosition moves the tick by rebinding the old and new rows. Row
 * count and native ad slot come from string resources, and adapter positions at or after the slot
 * map to index position minus one.
 */
package com.lorvera.photobubblelivewallpaper.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.lorvera.photobubblelivewallpaper.R;

public class PredefinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int position = 0;
    private int count = 0;
    /**
     * Zero-based index of the chosen wallpaper, not an adapter position.
     */
    private int selectedPosition = 0;

    private class PredefinedViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox checkBox;

        PredefinedViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgListItemPredefined);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkboxSelector);
        }
    }

    public PredefinedAdapter(Context context) {
        this.context = context;
        this.count = Integer.parseInt(this.context.getString(R.string.wallpapers_num));
        this.position = Integer.parseInt(this.context.getString(R.string.native_position_predefined));
        loadSelection();
        // Initialises the shared image loader singleton with defaults; the wallpaper rows
        // themselves are decoded with BitmapFactory.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this.context).build());
    }

    private void loadSelection() {
        // "pw" is one-based, so the default "1" selects index 0 and a stored "4" selects index 3.
        // A non-numeric value is not caught and throws out of the constructor.
        this.selectedPosition = Integer.parseInt(this.context.getSharedPreferences("predefinedWallpaper", Context.MODE_PRIVATE).getString("pw", "1")) - 1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.count;
    }

    @Override
    public int getItemViewType(int position) {
        // A single fixed view type, so every row, the ad slot included, gets a wallpaper holder.
        return 1234;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PredefinedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.predefined_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Rows before the ad slot use their position as the index, and later rows use position
            // minus one. With slot 3, rows 2, 3 and 4 bind indices 2, 2 and 3.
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
        PredefinedViewHolder ivh = (PredefinedViewHolder) holder;
        try {
            // Only the row whose index equals selectedPosition is ticked; all others are unticked,
            // which also clears ticks left on recycled holders.
            if (position == this.selectedPosition) {
                ivh.checkBox.setChecked(true);
            } else {
                ivh.checkBox.setChecked(false);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        // An index equal to count gets the more-wallpapers tile with its checkbox hidden. If that
        // fails, it falls through to the normal drawable lookup.
        if (position == this.count) {
            try {
                ivh.checkBox.setVisibility(View.GONE);
                ivh.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.context.getResources().getIdentifier("more_wallpapers_bg", "drawable", this.context.getPackageName())));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Drawable names are one-based: index 0 shows "predefined_1".
        ivh.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.context.getResources().getIdentifier("predefined_" + (position + 1), "drawable", this.context.getPackageName())));
    }

    /**
     * Takes a zero-based wallpaper index and turns both the old and the new index into adapter
     * rows by adding one when the index is at or past the ad slot.
     */
    public void setSelectedPosition(int position) {
        // The old choice's row is rebound first so its tick clears.
        int previous = this.selectedPosition;
        try {
            if (previous < this.position) {
                notifyItemChanged(previous);
            } else {
                previous++;
                notifyItemChanged(previous);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.selectedPosition = position;
        // Then the new choice's row is rebound. With slot 3, moving from index 1 to index 4
        // notifies row 1 for the old choice and row 5 for the new one.
        int current = this.selectedPosition;
        try {
            if (current < this.position) {
                notifyItemChanged(current);
                // An index before the ad slot needs no shift, so the method ends here.
                return;
            }
            current++;
            notifyItemChanged(current);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = position;
        notifyItemChanged(this.selectedPosition);
    }
}
