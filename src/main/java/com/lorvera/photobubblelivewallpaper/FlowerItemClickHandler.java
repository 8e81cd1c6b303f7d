/*
 * Handles taps on Choose_Flower_Activity's flower grid. Each tap reads the "ADPT" flag afresh from
 * preferences, then toggles the tapped adapter position in the activity's flowerAdapter, except
 * for the one excluded row. The handler holds only the activity reference, and long presses do
 * nothing.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

class FlowerItemClickHandler implements Choose_Flower_Activity.FlowerItemCallback {
    FlowerItemClickHandler(Choose_Flower_Activity choose_Flower_Activity) {
        activity = choose_Flower_Activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Parsing the flag inside the try matters: NumberFormatException extends
        // IllegalArgumentException, so a non-integer "ADPT" is caught below and the tap toggles
        // nothing.
        try {
            // Reads the "natives" file, not "native". Positions are never shifted. With the flag
            // at 1, only flowerCount + 1 is skipped: with flowerCount 8, position 9 does nothing.
            if (Integer.parseInt(activity.getSharedPreferences("natives", Context.MODE_PRIVATE).getString("ADPT", "0")) != 1) {
                // With the flag other than 1, every position is passed on, flowerCount + 1
                // included.
                activity.flowerAdapter.toggleSelection(position);
            } else if (position == activity.flowerCount + 1) {
                // the item after the last flower is not selectable
            } else {
                activity.flowerAdapter.toggleSelection(position);
            }
        } catch (OutOfMemoryError e) {
            // Errors from toggleSelection are printed and dropped, leaving the selection as it
            // was.
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    final Choose_Flower_Activity activity;
}
