/*
 * Handles taps on Choose_Particles_Activity's particle grid by toggling the tapped adapter
 * position in the activity's particleAdapter. The "ADPT" flag is read from the "native"
 * preferences on every tap, so a change takes effect at the next tap without rebuilding the
 * handler. Both branches run the same guarded toggle and differ only in whether the row at
 * particleCount + 1 is let through. Long presses do nothing.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

class ParticleItemClickHandler implements Choose_Particles_Activity.ParticleItemCallback {
    ParticleItemClickHandler(Choose_Particles_Activity choose_Particles_Activity) {
        activity = choose_Particles_Activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // "ADPT" must parse as an integer. Positions are never shifted. With the flag at 1, only
        // particleCount + 1 is skipped: with particleCount 12, position 13 does nothing. Errors
        // from toggleSelection are printed and dropped on both paths.
        if (Integer.parseInt(activity.getSharedPreferences("native", Context.MODE_PRIVATE).getString("ADPT", "0")) != 1) {
            // With the flag other than 1, every position reaches toggleSelection, particleCount +
            // 1 included.
            try {
                activity.particleAdapter.toggleSelection(position);
            } catch (OutOfMemoryError e) {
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
        } else if (position != activity.particleCount + 1) {
            try {
                activity.particleAdapter.toggleSelection(position);
            } catch (OutOfMemoryError e) {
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
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    final Choose_Particles_Activity activity;
}
