/*
 * Covers the bubble-photo flow across two activities. The grid screen starts a picker and then
 * CropImage for results, and CropImage writes the cropped PNG and its path under MY_PREF, which
 * the grid then shows. Helpers write solid-colour PNGs and read the centre pixel of a grid bubble.
 * Loading and saving finish after background work, so waitFor polls a condition while advancing
 * the main looper. Storage permission is granted or refused on the application shadow, and the
 * refusal paths are checked on both screens.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs 8 and 9: a bubble photo picked, cropped into the mask and shown; reset; permission refusal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetPicturesTest {

    /**
     * Makes a 400x300 image of one colour, so any centre pixel of the shown or saved picture must
     * be that colour.
     */
    static File png(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Makes at most 300 rounds. Each sleeps 10 ms of real time for background threads and advances
     * the main looper 20 ms for posted work. If the condition is still false after about 3 s of
     * real time, the closing assertion fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Grants READ_EXTERNAL_STORAGE to the application under Robolectric, so the screens take their
     * granted paths without asking.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Centre colour shown by the grid's bubble at adapter position pos, or 0 when none is shown yet. */
    static int bubble(Set_Pictures_Activity a, int pos) {
        // findViewByPosition gives null for a row not laid out yet, and so does an image with no
        // bitmap. Both return 0, transparent black, which never equals BLUE or RED, so waitFor
        // keeps polling.
        View row = a.shapesGrid.getLayoutManager().findViewByPosition(pos);
        Drawable d = row == null ? null : ((ImageView) row.findViewById(R.id.imgShapesItem)).getDrawable();
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // The centre is used because the mask leaves the corners transparent, as the crop test
        // shows.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static CropImage startCrop(Intent intent) {
        // The crop screen is built from the screen's own request intent, so it gets the same
        // extras the grid screen passed.
        return Robolectric.buildActivity(CropImage.class, intent).setup().get();
    }

    static void pressOkAndWait(CropImage crop) throws InterruptedException {
        crop.findViewById(R.id.imgCropOK).performClick();
        // OK finishes only after its save completes, so finishing is polled.
        waitFor(crop::isFinishing);
    }

    /** Job 8: tap bubble 2, pick a photo, crop it: IMG_C2 is stored and shown; reset's Yes shows the default again. */
    @Test
    public void pickedPhotoBecomesBubbleAndResetBringsDefaultBack() throws Exception {
        grantStorage();
        // Slot 2's default picture path is stored as a blue PNG, and the bubble at adapter
        // position 1 must show it, so position 1 maps to the suffix 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREF", 0).edit()
                .putString("IMG_P2", png(Color.BLUE).getPath()).commit();
        Set_Pictures_Activity screen = Robolectric.buildActivity(Set_Pictures_Activity.class).setup().get();
        waitFor(() -> bubble(screen, 1) == Color.BLUE);

        screen.shapesGrid.getLayoutManager().findViewByPosition(1).findViewById(R.id.imgShapesItem).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Delivers a red PNG's file Uri as the picker's result. This makes the screen start
        // CropImage for a result.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(Color.RED))));

        ShadowActivity.IntentForResult cropRequest = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), cropRequest.intent.getComponent().getClassName());
        pressOkAndWait(startCrop(cropRequest.intent));
        // The crop result is delivered as RESULT_CANCELED with no data, so the red bubble below
        // must come from the stored IMG_C2 path, not from the result.
        shadowOf(screen).receiveResult(cropRequest.intent, Activity.RESULT_CANCELED, null);

        String saved = screen.getSharedPreferences("MY_PREF", 0).getString("IMG_C2", null);
        assertTrue(saved != null && new File(saved).isFile());
        waitFor(() -> bubble(screen, 1) == Color.RED);

        screen.findViewById(R.id.imgReset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With IMG_C2 removed, the bubble must fall back to IMG_P2's blue picture.
        assertFalse(screen.getSharedPreferences("MY_PREF", 0).contains("IMG_C2"));
        waitFor(() -> bubble(screen, 1) == Color.BLUE);
    }

    /** Job 9: OK saves the photo clipped to the mask, at the mask's size, as the slot's IMG_C. */
    @Test
    public void cropOkSavesMaskedPngOfMaskSize() throws Exception {
        grantStorage();
        // POS selects the slot the crop writes, so POS 3 makes the key IMG_C3.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREF", 0).edit().putInt("POS", 3).commit();
        CropImage crop = startCrop(new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("PATH", png(Color.RED).getPath()));
        pressOkAndWait(crop);

        Bitmap saved = BitmapFactory.decodeFile(crop.getSharedPreferences("MY_PREF", 0).getString("IMG_C3", ""));
        Bitmap mask = BitmapFactory.decodeResource(crop.getResources(), R.drawable.mask);
        assertEquals(mask.getWidth(), saved.getWidth());
        assertEquals(mask.getHeight(), saved.getHeight());
        // The transparent corner and the red centre show that the photo is clipped to the mask's
        // shape, not just scaled to its size.
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /** Back on the crop screen asks first: the exit dialog's No stays, its OK leaves. */
    @Test
    public void cropBackAsksBeforeLeaving() throws Exception {
        grantStorage();
        CropImage crop = startCrop(new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("PATH", png(Color.RED).getPath()));
        crop.findViewById(R.id.imgBack).performClick();
        assertTrue(crop.exitDialog.isShowing());
        crop.exitDialog.findViewById(R.id.imgNo).performClick();
        assertFalse(crop.exitDialog.isShowing());
        assertFalse(crop.isFinishing());
        // The system Back path must open the same exit dialog as the imgBack button.
        crop.onBackPressed();
        crop.exitDialog.findViewById(R.id.imgOK).performClick();
        assertTrue(crop.isFinishing());
    }

    /**
     * Permission refusal: CropImage closes; on the grid a tap asks for storage and a refusal opens
     * no picker; after an earlier refusal CropImage's explanation's Cancel leaves no picture, and
     * Back then closes it.
     */
    @Test
    public void refusedStoragePermissionClosesCropAndOpensNoPicker() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        CropImage crop = startCrop(new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("PATH", png(Color.RED).getPath()));
        // No permission is granted in this test, so CropImage asks for it at start. Its request
        // code is read back so that the denial can be answered with it.
        int code = shadowOf(crop).getLastRequestedPermission().requestCode;
        assertFalse(crop.isFinishing());
        crop.onRequestPermissionsResult(code, storage, denied);
        assertTrue(crop.isFinishing());

        Set_Pictures_Activity screen = Robolectric.buildActivity(Set_Pictures_Activity.class).setup().get();
        // The grid fills asynchronously, so the test waits until at least one child exists before
        // tapping it.
        waitFor(() -> screen.shapesGrid.getChildCount() > 0);
        screen.shapesGrid.getChildAt(0).findViewById(R.id.imgShapesItem).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        screen.onRequestPermissionsResult(asked.requestCode, storage, denied);
        // Drains every started intent. None may be a picker after the refusal.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_PICK, next.getAction());
        }

        // With a rationale due, CropImage shows an explanation dialog first, and its negative
        // button is pressed. Back must then finish the screen without any exit dialog being
        // answered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        CropImage explained = startCrop(new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("PATH", png(Color.RED).getPath()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        explained.findViewById(R.id.imgBack).performClick();
        assertTrue(explained.isFinishing());
    }
}
