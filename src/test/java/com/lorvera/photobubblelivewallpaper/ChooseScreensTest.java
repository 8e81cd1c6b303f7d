/*
 * Tests the three grid screens by real touches on their RecyclerViews. tap idles the looper so
 * that rows are laid out and clicks are handled, and checked reads a row's CheckBox. The
 * background test follows a choice from the grid and from the gallery all the way into a drawn
 * MyWallpaper frame, measured with wallpaperShare. The flower and particle tests check the count
 * and per-row flags that each screen saves to its own preferences when it is left. Reopening a
 * screen checks that the saved choices are read back.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;

/** Jobs 4 and 5: the background, flower and particle grids. */
@RunWith(RobolectricTestRunner.class)
public class ChooseScreensTest {

    /** A finger's down and up on the centre of the grid row at {@code position}. */
    static void tap(RecyclerView grid, int position) {
        // Idling first lets the grid lay out its rows. findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, and reading itemView would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        View row = grid.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Both events share the down time t, and the up comes 50 ms later, so the pair reads as a
        // quick tap on the same point.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second idle delivers anything the click posted, such as adapter refreshes, before the
        // checks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean checked(RecyclerView grid, int position, int checkBoxId) {
        return ((CheckBox) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(checkBoxId)).isChecked();
    }

    /** Share of the next MyWallpaper frame in the colour (with the first run's bubble photos stored). */
    static double wallpaperShare(int colour) throws Exception {
        // The bubble photos are stored before the engine starts so the frame is drawn as on a
        // normal start.
        WallpaperRig.storePhotos();
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(540, 960);
        WallpaperService.Engine engine = WallpaperRig.start(MyWallpaper.class, surface);
        // The engine is hidden straight after its first frame, so later frames do not change the
        // bitmap that is measured.
        WallpaperRig.hide(engine);
        return WallpaperRig.share(surface.bitmap, colour);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundTapOrGalleryPickBecomesTheWallpaperAndCancelledPickShowsToast() throws Exception {
        Choose_Background_Activity screen = Robolectric.buildActivity(Choose_Background_Activity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerChooseBackgrounds);
        // On fresh preferences, row 0 is the checked background.
        assertTrue(checked(grid, 0, R.id.checkboxSelectors));
        tap(grid, 2);
        // Tapping position 2 stores "3", so the saved BG value is the position plus one.
        assertEquals("3", screen.getSharedPreferences("customiseWallpaper", 0).getString("BG", null));
        assertFalse(checked(grid, 0, R.id.checkboxSelectors));
        assertTrue(checked(grid, 2, R.id.checkboxSelectors));

        Choose_Background_Activity again = Robolectric.buildActivity(Choose_Background_Activity.class).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.recyclerChooseBackgrounds);
        shadowOf(Looper.getMainLooper()).idle();
        // A new instance reads the saved choice, so row 2 is checked and row 0 is not.
        assertTrue(checked(grid2, 2, R.id.checkboxSelectors));
        assertFalse(checked(grid2, 0, R.id.checkboxSelectors));

        again.findViewById(R.id.galbtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // A cancelled result arrives with no data, and the screen answers with a toast.
        shadowOf(again).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());

        ContentValues gallery = new ContentValues();
        gallery.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        gallery.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting into MediaStore gives a real content URI, and a yellow PNG is then written
        // under it.
        Uri photo = again.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery);
        try (OutputStream out = again.getContentResolver().openOutputStream(photo)) {
            Files.copy(SetPicturesTest.png(Color.YELLOW).toPath(), out);
        }
        again.findViewById(R.id.galbtn).performClick();
        // The gallery button is clicked again so a pick is in flight, and then the earlier pick
        // intent is answered with the photo's URI.
        shadowOf(again).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue("the picked photo is the background", wallpaperShare(Color.YELLOW) > 0.5);
        tap(grid2, 2);
        // A tap on the grid after a gallery pick must take over again from the picked photo.
        assertTrue("a grid tap brings bg3 back", wallpaperShare(Color.rgb(74, 20, 140)) > 0.5);
    }

    @Test
    public void flowerTapTogglesAndBackControlSavesCountAndFlags() {
        Choose_Flower_Activity screen = Robolectric.buildActivity(Choose_Flower_Activity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerChooseFlowers);
        tap(grid, 1);
        assertFalse(checked(grid, 1, R.id.checkboxSelectork));
        // The flower grid starts with every row checked; the tap on row 1 clears only that row.
        assertTrue(checked(grid, 0, R.id.checkboxSelectork));
        screen.findViewById(R.id.imgBack).performClick();
        SharedPreferences saved = screen.getSharedPreferences("flowerNum", 0);
        // PNB holds the flower_num string, and each PNNB_i holds "1" or "0" for row i.
        assertEquals(screen.getString(R.string.flower_num), saved.getString("PNB", null));
        assertEquals("1", saved.getString("PNNB_0", null));
        assertEquals("0", saved.getString("PNNB_1", null));
        assertTrue(screen.isFinishing());

        Choose_Flower_Activity again = Robolectric.buildActivity(Choose_Flower_Activity.class).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.recyclerChooseFlowers);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(checked(grid2, 1, R.id.checkboxSelectork));
        tap(grid2, 1);
        // The second back control, imgBackPredefined, must save the flags too, as the re-checked
        // row 1 shows.
        again.findViewById(R.id.imgBackPredefined).performClick();
        assertEquals("1", saved.getString("PNNB_1", null));
    }

    @Test
    public void particleTapTogglesAndSystemBackSavesCountAndFlags() {
        Choose_Particles_Activity screen = Robolectric.buildActivity(Choose_Particles_Activity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerChooseParticles);
        tap(grid, 2);
        assertFalse(checked(grid, 2, R.id.checkboxSelector));
        assertTrue(checked(grid, 1, R.id.checkboxSelector));
        // The platform acts on Back at key up after a matching key down, so both events are sent.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        SharedPreferences saved = screen.getSharedPreferences("particleNum", 0);
        // The particle screen uses its own keys, PN for the count and PNN_i for each row's flag.
        assertEquals(screen.getString(R.string.particle_num), saved.getString("PN", null));
        assertEquals("0", saved.getString("PNN_2", null));
        assertEquals("1", saved.getString("PNN_1", null));
        assertTrue(screen.isFinishing());
    }
}
