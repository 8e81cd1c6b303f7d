package com.lorvera.photobubblelivewallpaper.adapters;

import android.content.Context;
import android.view.View;

class ShapeItemClickListener implements View.OnClickListener {
    final ShapesAdapter adapter;
    final ShapesAdapter.ShapesViewHolder viewHolder;

    ShapeItemClickListener(ShapesAdapter.ShapesViewHolder shapesViewHolder, ShapesAdapter outer) {
        this.viewHolder = shapesViewHolder;
        this.adapter = outer;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before "POS" is written, and "POS" is stored one-based as the value of
        // getAdapterPosition() plus one.
        this.adapter.listener.onShapeSelected(this.viewHolder.image, this.viewHolder.getAdapterPosition());
        this.adapter.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("POS", this.viewHolder.getAdapterPosition() + 1).apply();
    }
}
