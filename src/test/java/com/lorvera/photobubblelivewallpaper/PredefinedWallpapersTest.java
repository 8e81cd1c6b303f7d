/*
 * Finds the preset screen the way the wallpaper picker does: it resolves MyWallpaperpre's service
 * and asks WallpaperInfo for its settings activity, so the test follows the manifest and metadata
 * rather than a class name. It then taps a preset and checks the stored preset number, the stored
 * activity type and the intent the screen starts.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvera.photobubblelivewallpaper.promotion.MyWallpaperpre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the preset screen, opened by the wallpaper picker as MyWallpaperpre's settings. */
@RunWith(RobolectricTestRunner.class)
public class PredefinedWallpapersTest {

    @Test
    public void presetTapSavesPwAndOpensPreviewOfMyWallpaperpreWithType1() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // GET_META_DATA is needed, because WallpaperInfo reads the wallpaper's metadata from the
        // resolved service to find the settings activity.
        Intent service = new Intent(WallpaperService.SERVICE_INTERFACE)
                .setComponent(new ComponentName(app, MyWallpaperpre.class));
        ResolveInfo resolved = app.getPackageManager()
                .queryIntentServices(service, PackageManager.GET_META_DATA).get(0);
        String settings = new WallpaperInfo(app, resolved).getSettingsActivity();
        // Builds whatever class the metadata names, with an explicit intent to that same class.
        Activity screen = Robolectric.buildActivity(Class.forName(settings).asSubclass(Activity.class),
                new Intent().setClassName(app, settings)).setup().get();

        // Tapping adapter position 2 must store pw "3", so the stored number is the position plus
        // one.
        ChooseScreensTest.tap((RecyclerView) screen.findViewById(R.id.recyclerPredefinedWallpapers), 2);

        assertEquals("3", screen.getSharedPreferences("predefinedWallpaper", 0).getString("pw", null));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        // The started intent is the platform's live-wallpaper change action, aimed at
        // MyWallpaperpre through the component extra, which opens the preview.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
        assertEquals(new ComponentName(app, MyWallpaperpre.class),
                preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // The tap also records type "1", which the preset engine test stores before starting.
        assertEquals("1", screen.getSharedPreferences("activity", 0).getString("type", null));
    }
}
