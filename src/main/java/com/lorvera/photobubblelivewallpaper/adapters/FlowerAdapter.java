/*
 * Feeds a RecyclerView with flower drawables, each with a checkbox showing whether that flower is
 * selected. The row count and the adapter position reserved as the native ad slot both come from
 * string resources. Selection flags are read once from the "flowerNum" preferences into selected,
 * and toggleSelection then flips them in memory. Binding and toggling both turn an adapter
 * position into a flower index by subtracting one at or after the slot.
 */
package com.lorvera.photobubblelivewallpaper.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.lorvera.photobubblelivewallpaper.R;

public class FlowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * One flag per flower index, sized to the row count; toggleSelection changes it only in
     * memory.
     */
    public boolean[] selected;
    /**
     * Adapter position of the native ad slot. A non-numeric resource makes the constructor throw
     * NumberFormatException.
     */
    private int position = 0;
    /**
     * Number of adapter rows and the length of selected, parsed from flower_num.
     */
    private int count = 0;

    class FlowerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox checkBox;

        FlowerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgListItemPredefinedk);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkboxSelectork);
        }
    }

    public FlowerAdapter(Context context) {
        this.context = context;
        count = Integer.parseInt(this.context.getString(R.string.flower_num));
        position = Integer.parseInt(this.context.getString(R.string.native_position_flowers));
        loadSelection();
        // Initialises the shared image loader singleton with default settings; the flower rows
        // themselves are decoded with BitmapFactory.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this.context).build());

    }

    private void loadSelection() {
        this.selected = new boolean[this.count];
        for (int value = 0; value < this.count; value++) {
            try {
                // A missing key defaults to "1", so a flower never saved counts as selected. Any
                // other number clears it, and a non-numeric value leaves the array's default
                // false.
                this.selected[value] = Integer.parseInt(this.context.getSharedPreferences("flowerNum", Context.MODE_PRIVATE).getString("PNNB_" + value, "1")) == 1;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Each load records the current flower count under "typec" in the same preferences file.
        this.context.getSharedPreferences("flowerNum", Context.MODE_PRIVATE).edit().putString("typec", String.valueOf(this.count)).apply();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.count;
    }

    @Override
    public int getItemViewType(int position) {
        // A single fixed view type, so every row, the ad slot included, gets a flower holder and
        // any holder can be recycled for any row.
        return 1234;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlowerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.predefined_item_flower, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Rows before the ad slot use their position as the index, and rows at or after it use
            // position minus one. With slot 3, rows 2, 3 and 4 bind indices 2, 2 and 3.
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
        FlowerViewHolder ivh = (FlowerViewHolder) holder;
        // For a normal flower, the checkbox mirrors selected[index] and the image is the drawable
        // named "flower_" plus the one-based number, so index 0 shows flower_1.
        if (position != this.count) {
            try {
                ivh.checkBox.setChecked(this.selected[position]);
                ivh.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.context.getResources().getIdentifier("flower_" + (position + 1), "drawable", this.context.getPackageName())));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for an index equal to count, or when the branch above throws, for example on an
        // index past the end of selected. It hides the checkbox and shows the more-wallpapers
        // tile.
        ivh.checkBox.setVisibility(View.GONE);
        ivh.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.context.getResources().getIdentifier("more_wallpapers_flower", "drawable", this.context.getPackageName())));
    }

    public void toggleSelection(int position) {
        Log.e("TEST", String.valueOf(position));
        // Tapping the ad slot does nothing. Later rows flip selected[position - 1] and earlier
        // rows flip selected[position], so with slot 3, tapping row 5 flips index 4. Nothing is
        // written to preferences here.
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
            // notifyItemChanged takes the adapter position rather than the index, so the tapped
            // row itself is rebound.
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
