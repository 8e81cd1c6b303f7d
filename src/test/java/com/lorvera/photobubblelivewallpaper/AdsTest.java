/*
 * Drives each screen's ad callbacks by hand, as the ads API would, and checks what the screen does
 * next. start builds an activity through its whole lifecycle and then idles the main looper, so
 * the ad requests made on start have answered before a test runs. listener reads the AdListener
 * the screen set on its ad object by reflection, and the tests call onAdLoaded or onAdClosed on it
 * directly. The banner test loops over two screens. The interstitial test checks the intent that
 * each of two screens starts once its ad closes.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 13: the screens' ad listeners, called as the ads API calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The listener a screen set on its banner (field adView) or interstitial (field named by ad). */
    static AdListener listener(Activity screen, String ad) {
        // The inner getField reads the screen's ad object by the given field name. The outer one
        // reads that object's "adListener" field, so a wrong name fails with a reflection error.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, ad), "adListener");
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start, resume and visible, so each screen has already requested its
        // banner or interstitial before the looper idles.
        T a = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the stand-in's "no fill" answers
        return a;
    }

    /** A loaded banner makes the hidden AdView visible (hub and movement screens). */
    @Test
    public void loadedBannerShowsItsView() {
        for (Class<? extends Activity> screen : java.util.List.of(CustomiseWallpaper.class, Particle_Movement_Activity.class)) {
            Activity a = start(screen);
            View banner = a.findViewById(R.id.ad_view);
            // The banner starts GONE, so the VISIBLE check below passes only if the onAdLoaded
            // call itself reveals the view.
            assertEquals(View.GONE, banner.getVisibility());
            listener(a, "adView").onAdLoaded();
            // The screen's simple name is the failure message, which tells which of the two looped
            // screens went wrong.
            assertEquals(screen.getSimpleName(), View.VISIBLE, banner.getVisibility());
        }
    }

    /** A closed interstitial goes on with the action: the hub opens the live preview, Set Picture the picker. */
    @Test
    public void closedInterstitialContinuesTheScreensAction() {
        CustomiseWallpaper hub = start(CustomiseWallpaper.class);
        // No ad was ever shown, yet closing it still has to carry out the action; here that is the
        // live wallpaper preview of MyWallpaper.
        listener(hub, "previewInterstitial").onAdClosed();
        Intent preview = shadowOf(hub).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
        assertEquals(new ComponentName(hub, MyWallpaper.class),
                preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));

        // The permission is granted before the picture screen starts, so its closed interstitial
        // is tested with storage readable.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Set_Pictures_Activity pictures = start(Set_Pictures_Activity.class);
        listener(pictures, "interstitialAd").onAdClosed();
        // For this screen the action after the ad is a picker intent rather than a preview.
        assertEquals(Intent.ACTION_PICK, shadowOf(pictures).getNextStartedActivity().getAction());
    }
}
