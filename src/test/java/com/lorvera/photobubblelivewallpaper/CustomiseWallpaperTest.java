/*
 * Checks the customise hub as the user reaches it: open marks the first run as done, clicks the
 * home screen's image, and builds the hub from the intent that was started. Each test then clicks
 * a control and reads the next intent recorded on the application, or the latest toast. With
 * checkActivities turned on, intents that resolve to no activity fail, and that case is used to
 * reach the no-market toast.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Customise hub: each button opens its screen, Live Preview the wallpaper preview, up goes back. */
@RunWith(RobolectricTestRunner.class)
public class CustomiseWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened from the home screen's "predefined" image, as the user reaches it. */
    private CustomiseWallpaper open() {
        // FIRST_TIME set to 1 makes the home screen skip making the first-run bubble photos.
        app.getSharedPreferences("MY_PREF", 0).edit().putInt("FIRST_TIME", 1).commit();
        Robolectric.buildActivity(Main_Screen_Activity.class).setup().get()
                .findViewById(R.id.imgPredefined).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The hub is built from the exact intent the home screen started, so it receives the same
        // extras as in real use.
        CustomiseWallpaper hub = Robolectric.buildActivity(CustomiseWallpaper.class, intent).setup().get();
        // The idle lets the interstitial loads finish before any button is clicked.
        shadowOf(Looper.getMainLooper()).idle(); // the interstitials' loads fail: no ad is shown
        return hub;
    }

    private Intent click(CustomiseWallpaper hub, int id) {
        hub.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        CustomiseWallpaper hub = open();
        int[] buttons = {R.id.btnSetBackground, R.id.flower, R.id.btnSetPicture,
                R.id.btnChooseParticles, R.id.btnMovement, R.id.btnSettings};
        Class<?>[] screens = {Choose_Background_Activity.class, Choose_Flower_Activity.class,
                Set_Pictures_Activity.class, Choose_Particles_Activity.class,
                Particle_Movement_Activity.class, Particle_Settings_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Buttons and screens are matched by index, so both arrays must stay in the same
            // order.
            assertEquals(new ComponentName(app, screens[i]), click(hub, buttons[i]).getComponent());
        }
        // "More Wallpapers" opens the maker's page in the market.
        Intent more = click(hub, R.id.choosebggallery);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(AppConstants.developerUrl, more.getDataString());
        // Opening the market page leaves the hub running.
        assertFalse(hub.isFinishing());
    }

    @Test
    public void livePreviewOpensPreviewOfMyWallpaperWithTypeZero() {
        Intent preview = click(open(), R.id.btnLivePreview);
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
        assertEquals(new ComponentName(app, MyWallpaper.class),
                preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // Live Preview also writes "0" under "type" in the "activity" preferences before it opens
        // the preview.
        assertEquals("0", app.getSharedPreferences("activity", 0).getString("type", null));
    }

    @Test
    public void moreWallpapersShowsToastWhenNoMarketApp() {
        CustomiseWallpaper hub = open();
        // With this flag on, an intent that resolves to no activity fails to start, so the market
        // intent takes the toast path.
        shadowOf(app).checkActivities(true);
        hub.findViewById(R.id.choosebggallery).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowGoesBack() {
        CustomiseWallpaper hub = open();
        Toolbar toolbar = hub.findViewById(R.id.toolbar);
        // The up arrow is the ImageButton among the toolbar's children. The test finds it by type,
        // with no id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up arrow
            }
        }
        assertTrue(hub.isFinishing());
    }
}
