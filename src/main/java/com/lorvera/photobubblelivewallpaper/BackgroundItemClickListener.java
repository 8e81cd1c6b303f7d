/*
 * Turns a tapped row in the background list into a selectBackground call, correcting for one extra
 * row when the "ADB" preference parses to 1.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.Context;
import android.view.View;

class BackgroundItemClickListener implements Choose_Background_Activity.OnBackgroundItemClickListener {
    BackgroundItemClickListener(Choose_Background_Activity choose_Background_Activity) {
        activity = choose_Background_Activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (Integer.parseInt(activity.getSharedPreferences("native", Context.MODE_PRIVATE).getString("ADB", "0")) != 1) {
            activity.selectBackground(position);
        } else if (position != activity.nativePosition) {
            if (position < activity.nativePosition) {
                activity.selectBackground(position);
            } else if (position != activity.backgroundCount + 1) {
                activity.selectBackground(position - 1);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    final Choose_Background_Activity activity;
}
