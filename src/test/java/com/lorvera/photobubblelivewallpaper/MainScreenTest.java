/*
 * Tests the home screen's first-run work, its buttons and menu, and the rate dialog that Back
 * opens. The first-run tests start with no FIRST_TIME flag. They poll with waitFor, which sleeps
 * and idles the main looper in turns, until the progress dialog closes. Then they decode the saved
 * bubble photos and compare them against the mask and image drawables. The other tests use home to
 * mark the first run as done, click a control, and read the next started intent, the latest toast
 * or the latest dialog. The Back tests reuse one screen across three dialogs, and the close button
 * is tried last.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Home screen: first-run bubble photos, its images, controls, menu and the rate dialog on Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * All tests share the MY_PREF preferences. They hold the first-run flag and the IMG_P1 to
     * IMG_P6 photo paths.
     */
    private final SharedPreferences myPref = app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);

    /** A later start: the first-run photos were made before. */
    private Main_Screen_Activity home() {
        // commit() writes synchronously, so the flag is in place before onCreate reads it.
        myPref.edit().putInt("FIRST_TIME", 1).commit();
        return Robolectric.buildActivity(Main_Screen_Activity.class).setup().get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each try sleeps 10 ms and then idles the main looper, so results posted from background work
     * get delivered. The check runs first, so a condition already met costs no sleep. 500 tries
     * wait about 5 seconds at most.
     */
    private static void waitFor(int tries, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void firstStartMakesMaskedBubblePhotosOnce() throws Exception {
        Main_Screen_Activity first = Robolectric.buildActivity(Main_Screen_Activity.class).setup().get();
        // With no FIRST_TIME flag the screen makes the photos while the progress dialog shows.
        // When the dialog closes, the work is done.
        waitFor(500, () -> !first.progressDialog.isShowing());
        assertEquals(1, myPref.getInt("FIRST_TIME", 0));
        Resources res = first.getResources();
        Bitmap mask = BitmapFactory.decodeResource(res, R.drawable.mask);
        // Each photo must have the mask's size; the pixel checks below use its centre and left
        // edge.
        int w = mask.getWidth(), h = mask.getHeight();
        for (int n = 1; n <= 6; n++) {
            String path = myPref.getString("IMG_P" + n, null);
            assertTrue(path, path.endsWith("particlePhoto" + n + ".png"));
            Bitmap photo = BitmapFactory.decodeFile(path);
            Bitmap img = BitmapFactory.decodeResource(res,
                    res.getIdentifier("img" + n, "drawable", app.getPackageName()));
            assertEquals(w, photo.getWidth());
            assertEquals(h, photo.getHeight());
            assertEquals(img.getPixel(w / 2, h / 2), photo.getPixel(w / 2, h / 2)); // photo inside
            assertEquals(0, Color.alpha(photo.getPixel(0, 0)));                  // cut by the mask
            assertNotEquals(img.getPixel(10, h / 2), photo.getPixel(10, h / 2));  // overlay ring on top
        }
        // The next start finds the flag and makes nothing again.
        String photo1 = myPref.getString("IMG_P1", null);
        // The key is removed and the file deleted, so if a second start made the photos again, the
        // key or the file would come back.
        myPref.edit().remove("IMG_P1").commit();
        assertTrue(new File(photo1).delete());
        Main_Screen_Activity second = Robolectric.buildActivity(Main_Screen_Activity.class).setup().get();
        // The condition is always false, so all 50 tries run, giving about half a second for any
        // work to appear.
        waitFor(50, () -> false);
        assertFalse(second.progressDialog.isShowing());
        assertNull(myPref.getString("IMG_P1", null));
        assertFalse(new File(photo1).exists());
    }

    /** Fault: a bubble photo that cannot be saved on first start crashed the app; the others are stored. */
    @Test
    public void firstStartStoresThePhotosThatCouldBeSaved() throws Exception {
        // A folder in the place of the third photo makes its save fail.
        assertTrue(new File(app.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()), "particlePhoto3.png").mkdirs());
        // The folder sits where the third photo is saved, so only that save fails.
        Main_Screen_Activity first = Robolectric.buildActivity(Main_Screen_Activity.class).setup().get();
        waitFor(500, () -> !first.progressDialog.isShowing());
        assertFalse(first.progressDialog.isShowing());
        // A photo after the failed one still has its path stored and its file on disk, and IMG_P6
        // must be left unset.
        assertTrue(new File(myPref.getString("IMG_P5", null)).exists());
        assertNull(myPref.getString("IMG_P6", null));
    }

    @Test
    public void predefinedImageOpensCustomiseScreen() {
        Main_Screen_Activity home = home();
        idle(); // the interstitial's load fails: no ad to wait for
        home.findViewById(R.id.imgPredefined).performClick();
        assertEquals(new ComponentName(app, CustomiseWallpaper.class), next().getComponent());
    }

    @Test
    public void customizeImageOpensPreviewOfMyWallpaperWithTypeZero() {
        home().findViewById(R.id.imgCustomize).performClick();
        Intent preview = next();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
        assertEquals(new ComponentName(app, MyWallpaper.class),
                preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertEquals("0", app.getSharedPreferences("activity", 0).getString("type", null));
    }

    @Test
    public void customizeFallsBackToChooserWithoutPreviewScreen() {
        Main_Screen_Activity home = home();
        // Only registered activities resolve now. The preview intent does not, so the screen falls
        // back to the chooser.
        shadowOf(app).checkActivities(true);
        IntentFilter chooser = new IntentFilter("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName picker = new ComponentName("android.wallpaper", "android.wallpaper.Chooser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        // The component is given a filter for the chooser action with the default category, so the
        // fallback intent resolves.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, chooser);
        home.findViewById(R.id.imgCustomize).performClick();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", next().getAction());
        assertEquals("0", app.getSharedPreferences("activity", 0).getString("type", null));
    }

    @Test
    public void rateShareAndPrivacyControlsOpenTheirLinks() {
        Main_Screen_Activity home = home();
        home.findViewById(R.id.btn_rate).performClick();
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(AppConstants.appUrl, rate.getDataString());
        home.findViewById(R.id.privacy).performClick();
        Intent privacy = next();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only part of the privacy link is checked, not the whole address.
        assertTrue(privacy.getDataString().contains("privacy-policy"));
        home.findViewById(R.id.img_shareapp).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text ends with the app's market link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConstants.appUrl));
    }

    @Test
    public void optionsMenuSharesAndOpensMarketPages() {
        Main_Screen_Activity home = home();
        shadowOf(home).clickMenuItem(R.id.share_app);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The menu's share text is the share message followed by the app link.
        assertEquals(AppConstants.shareMessage + AppConstants.appUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(home).clickMenuItem(R.id.moreapp);
        assertEquals(AppConstants.developerUrl, next().getDataString());
        shadowOf(home).clickMenuItem(R.id.rate_us);
        assertEquals(AppConstants.appUrl, next().getDataString());
    }

    @Test
    public void marketLinksShowToastWhenNoMarketApp() {
        Main_Screen_Activity home = home();
        shadowOf(app).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.rate_us);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Resetting before each control makes the next check see only that control's own toast.
        ShadowToast.reset();
        shadowOf(home).clickMenuItem(R.id.moreapp);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        home.findViewById(R.id.btn_rate).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // None of the three failed market intents is recorded as started.
        assertNull(next());
    }

    private AlertDialog pressBack(Main_Screen_Activity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The latest AlertDialog is the one this Back opened, so each call returns a new dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backOpensRateDialogWhoseButtonsRateSendFeedbackOrClose() {
        Main_Screen_Activity home = home();
        AlertDialog dialog = pressBack(home);
        // Back only opens the dialog and does not finish the screen.
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.rate_app_message), shadowOf(dialog).getMessage().toString());

        assertEquals(home.getString(R.string.dialog_app_rate), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(); // the dialog posts its button's click
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(AppConstants.appUrl, rate.getDataString());

        pressBack(home).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The feedback mail goes to a single address.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertFalse(home.isFinishing());

        AlertDialog last = pressBack(home);
        last.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(last.isShowing());
        assertTrue(home.isFinishing());
        // The close button finishes the home screen and broadcasts ACTION_CLOSE, and it starts no
        // activity.
        assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertNull(next());
    }
}
