/*
 * Maps a tapped wallpaper row to an index, calls selectWallpaper on it, then opens the system live
 * wallpaper picker preset to the MyWallpaperpre service. When the "ADP" preference parses to 1,
 * the list holds an extra row at nativePosition that selects nothing, so later rows shift down by
 * one. Every launch first sets "type" to "1" in the "activity" preferences. The direct preview
 * intent is tried first, and the generic chooser is the fallback.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.lorvera.photobubblelivewallpaper.promotion.MyWallpaperpre;

class WallpaperItemClickListener implements PredefinedWallpapers.ItemClickListener {
    WallpaperItemClickListener(PredefinedWallpapers predefinedWallpapers) {
        wallpapers = predefinedWallpapers;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The value is stored as a string and parsed. The default "0" takes the plain branch, and
        // a non-numeric stored value makes parseInt throw NumberFormatException out of
        // onItemClick.
        if (Integer.parseInt(wallpapers.getSharedPreferences("native", Context.MODE_PRIVATE).getString("ADP", "0")) == 1) {
            Log.e("POSITION", String.valueOf(position));
            if (position != wallpapers.nativePosition) {
                try {
                    // Example with nativePosition 3 and wallpaperCount 8: tap 1 selects 1, tap 5
                    // selects 4, and tap 9 selects nothing. Tap 3 never reaches here.
                    if (position < wallpapers.nativePosition) {
                        wallpapers.selectWallpaper(position);
                    } else if (position != wallpapers.wallpaperCount + 1) {
                        wallpapers.selectWallpaper(position - 1);
                    }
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
            // Only real wallpaper rows open the picker. The nativePosition row and the row at
            // wallpaperCount + 1 end the click with no launch.
            if (position != wallpapers.wallpaperCount + 1 && position != wallpapers.nativePosition) {
                // The targeted preview intent is used from API 16 (JELLY_BEAN) up. Older versions
                // go straight to the generic chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try {
                        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(wallpapers, MyWallpaperpre.class));
                        // apply() updates the in-memory preferences at once and writes to disk
                        // later, so the flag is readable before startActivity runs.
                        wallpapers.getSharedPreferences("activity", Context.MODE_PRIVATE).edit().putString("type", "1").apply();
                        wallpapers.startActivity(intent);
                        // Returning here skips the fallback. Reaching the chooser code means a
                        // listed throwable was caught or the API level is below 16.
                        return;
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
                // Fall back to the generic live wallpaper chooser
                Intent chooser = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                wallpapers.getSharedPreferences("activity", Context.MODE_PRIVATE).edit().putString("type", "1").apply();
                wallpapers.startActivity(chooser);
            }
        } else {
            // Without the extra row, the tapped position is the wallpaper index. Unlike the branch
            // above, any throwable from selection stops the click before a launch.
            wallpapers.selectWallpaper(position);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(wallpapers, MyWallpaperpre.class));
                    wallpapers.getSharedPreferences("activity", Context.MODE_PRIVATE).edit().putString("type", "1").apply();
                    wallpapers.startActivity(intent);
                    return;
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
            Intent chooser = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            wallpapers.getSharedPreferences("activity", Context.MODE_PRIVATE).edit().putString("type", "1").apply();
            wallpapers.startActivity(chooser);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    final PredefinedWallpapers wallpapers;
}
