/*
 * Checks where bubbles are placed when they are created and when they are repositioned, and what
 * the two wallpaper engines do with bubbles that leave the screen. The factory tests sample
 * createRandomBubble many times and compare the mean position against the flow direction taken
 * from the DX and DY tables. The mover tests build both engines over BitmapSurfaceHolder surfaces
 * and, for each direction, set the engine's direction field. They fill its particle list with
 * hand-placed still bubbles, draw one frame through WallpaperRig and then inspect the list. The
 * engines are hidden only after every direction has run.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import com.lorvera.photobubblelivewallpaper.promotion.MyWallpaperpre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Where bubbles start (Bubble's factories and reposition), and what both wallpapers' movers do with a
 * bubble that leaves the screen. Directions as the movement screen stores them: 1 down, 2 up,
 * 3 right, 4 left, 5 down-right, 6 up-left, 7 down-left, 8 up-right.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleTest {
    /**
     * Indexed by direction code, with index 0 unused. Each entry is the sign of the motion on that
     * axis; for example, direction 5 gives DX 1 and DY 1, moving right and down.
     */
    static final int[] DX = {0, 0, 0, 1, -1, 1, -1, -1, 1};
    static final int[] DY = {0, 1, -1, 0, 0, 1, -1, 1, -1};
    /**
     * The same size is used for the factory calls. The engines get surfaces half this size, 540 by
     * 960.
     */
    static final int W = 1080, H = 1920;

    private final Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

    /** Straight flows start across the screen, shifted half a screen upstream; diagonals upstream too; 9 at the centre. */
    @Test
    public void randomBubblesStartShiftedTowardTheSideTheyFlowInFrom() {
        for (int d = 1; d <= 8; d++) {
            double mx = 0, my = 0;
            for (int i = 0; i < 400; i++) {
                Bubble b = Bubble.createRandomBubble(W, H, picture, d, 60, 40, 1);
                // Each sample is divided by 400 as it is added, so after the loop mx and my are
                // the mean x and mean y of 400 bubbles.
                mx += b.x / 400;
                my += b.y / 400;
                // A direction with no horizontal motion must place the whole bubble across the
                // screen's width.
                if (DX[d] == 0) assertTrue("direction " + d, b.x >= 0 && b.x + b.scaledWidth <= W);
                if (DY[d] == 0) assertTrue("direction " + d, b.y >= 0 && b.y + b.scaledWidth <= H);
            }
            // The product is below zero when the mean sits against the flow. Requiring it to be
            // below -W/8 asks for at least an eighth of a screen upstream; for direction 3, which
            // flows right, the mean x must be under 540 - 135 = 405.
            if (DX[d] != 0) assertTrue("direction " + d + " mean x " + mx, (mx - W / 2.0) * DX[d] < -W / 8.0);
            if (DY[d] != 0) assertTrue("direction " + d + " mean y " + my, (my - H / 2.0) * DY[d] < -H / 8.0);
        }
        Bubble random = Bubble.createRandomBubble(W, H, picture, 9, 60, 40, 1);
        // With tolerance 0, direction 9 must give x = 540 - 70 = 470 and y = 960 - 50 = 910
        // exactly.
        assertEquals(W / 2f - 70, random.x, 0);
        assertEquals(H / 2f - 50, random.y, 0);
    }

    /** A touch bubble is centred on the point and sized from size times the display density. */
    @Test
    public void bubbleAtIsCentredOnThePoint() {
        Bubble b = Bubble.createBubbleAt(picture, 300, 500, 60, 40, 1.5f);
        assertTrue(b.scaledWidth >= 60 && b.scaledWidth < 80);
        assertEquals(b.scaledWidth, b.bitmap.getWidth());
        // Centring means the top-left corner is half the scaled size back from the touch point on
        // each axis.
        assertEquals(300 - b.scaledWidth / 2, b.x, 0);
        assertEquals(500 - b.scaledHeight / 2, b.y, 0);
    }

    /** Fault: a landscape picture became a tall bubble and a 2:3 one a square; all three sizings keep its shape. */
    @Test
    public void bubblesKeepThePicturesShape() {
        for (Bitmap shape : new Bitmap[]{Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888)}) {
            // A 60x40 picture gives an aspect of about 0.667 and a 40x60 picture gives 1.5. Both
            // the wide and the tall case are checked.
            float aspect = (float) shape.getHeight() / shape.getWidth();
            Bubble random = Bubble.createRandomBubble(W, H, shape, 1, 60, 40, 1);
            for (Bubble b : new Bubble[]{random, Bubble.createBubbleAt(shape, 300, 500, 60, 40, 1)}) {
                // Height is expected to be the truncated product of width and aspect; for example,
                // a width of 60 with aspect 0.667 gives 40.
                assertEquals((int) (b.scaledWidth * aspect), b.scaledHeight);
                assertEquals(b.scaledHeight, b.bitmap.getHeight());
            }
            random.reposition(W, H, 1, 60, 40, shape, 1);
            // After reposition only the ratio is compared, within 0.05, because both sizes are
            // whole numbers.
            assertEquals(aspect, (float) random.scaledHeight / random.scaledWidth, 0.05);
        }
    }

    /** Both movers: a bubble past its exit edge respawns; once touches grew the list past density + 10 it is dropped. */
    @Test
    public void moversRespawnALeavingBubbleAndDropItOnlyWhenTouchesAddedExtras() throws Exception {
        List<WallpaperService.Engine> engines = engines();
        for (WallpaperService.Engine engine : engines) {
            List<Bubble> ps = WallpaperRig.particles(engine);
            int w = WallpaperRig.field(engine, "width").getInt(engine), h = WallpaperRig.field(engine, "height").getInt(engine);
            // The two engines keep their bubble limit in fields with different names:
            // MyWallpaper.ParticleEngine uses "density" and the other engine uses "maxParticles".
            String name = engine instanceof MyWallpaper.ParticleEngine ? "density" : "maxParticles";
            int limit = WallpaperRig.field(engine, name).getInt(engine);
            for (int d = 1; d <= 8; d++) {
                String where = engine.getClass().getSimpleName() + " direction " + d;
                WallpaperRig.field(engine, "direction").setInt(engine, d);
                // gone sits two screens past the centre in the flow direction, for example at y =
                // h/2 + 2h for direction 1, well beyond its exit edge. stay sits at the centre.
                Bubble gone = still(w / 2f + DX[d] * 2 * w, h / 2f + DY[d] * 2 * h), stay = still(w / 2f, h / 2f);
                ps.clear();
                ps.add(gone);
                ps.add(stay);
                WallpaperRig.drawFrame(engine);
                assertEquals(where, 2, ps.size());
                // still() sets delay to 0, so a positive delay after one frame shows the mover
                // gave the bubble new speed values.
                assertTrue(where + ": respawned with a new speed", gone.delay > 0);
                assertTrue(where + ": an on-screen bubble stays", stay.delay == 0 && stay.x == w / 2f && stay.y == h / 2f);

                gone = still(w / 2f + DX[d] * 2 * w, h / 2f + DY[d] * 2 * h);
                ps.clear();
                ps.add(gone);
                // gone plus limit + 11 on-screen bubbles makes limit + 12 entries, which is more
                // than limit + 10. So gone must be removed rather than respawned, leaving limit +
                // 11.
                for (int i = 0; i < limit + 11; i++) ps.add(still(w / 2f, h / 2f));
                WallpaperRig.drawFrame(engine);
                assertEquals(where, limit + 11, ps.size());
                assertFalse(where, ps.contains(gone));
            }
        }
        hide(engines);
    }

    /** Both movers: sideways drift off one side re-enters off-screen at the other side, without a respawn. */
    @Test
    public void sideDriftWrapsToTheOtherSide() throws Exception {
        List<WallpaperService.Engine> engines = engines();
        for (WallpaperService.Engine engine : engines) {
            List<Bubble> ps = WallpaperRig.particles(engine);
            int w = WallpaperRig.field(engine, "width").getInt(engine), h = WallpaperRig.field(engine, "height").getInt(engine);
            for (int d = 1; d <= 4; d++) {
                String where = engine.getClass().getSimpleName() + " direction " + d;
                WallpaperRig.field(engine, "direction").setInt(engine, d);
                // Directions 1 and 2 move vertically, so their sideways drift runs along x;
                // directions 3 and 4 drift along y.
                boolean vertical = d <= 2;
                // past lies one pixel beyond the far side on the drift axis.
                Bubble past = vertical ? still(w + 1, h / 2f) : still(w / 2f, h + 1);
                // before lies just beyond the near side: x = -81 is one pixel past twice the
                // 40-pixel width, and y = -41 is one pixel past one height.
                Bubble before = vertical ? still(-2 * 40 - 1, h / 2f) : still(w / 2f, -40 - 1);
                ps.clear();
                ps.add(past);
                ps.add(before);
                WallpaperRig.drawFrame(engine);
                // A delay that is still 0 shows each bubble was only moved across and not
                // respawned.
                assertTrue(where, past.delay == 0 && before.delay == 0);
                if (vertical) {
                    assertTrue(where + ": right to left " + past.x, past.x + past.scaledWidth <= 0);
                    assertTrue(where + ": left to right " + before.x, before.x >= w);
                } else {
                    assertTrue(where + ": bottom to top " + past.y, past.y + past.scaledHeight <= 0);
                    assertTrue(where + ": top to bottom " + before.y, before.y >= h);
                }
            }
        }
        hide(engines);
    }

    private List<WallpaperService.Engine> engines() throws Exception {
        // The photos are stored first so that both services find bubble pictures when their
        // engines are made.
        WallpaperRig.storePhotos();
        // Both services are created (which idles the main looper) before either engine is shown.
        List<WallpaperService.Engine> engines = new ArrayList<>();
        engines.add(Robolectric.buildService(MyWallpaper.class).create().get().onCreateEngine());
        engines.add(Robolectric.buildService(MyWallpaperpre.class).create().get().onCreateEngine());
        // Each engine gets its own surface of 540 by 960, and attach shows it straight away.
        for (WallpaperService.Engine engine : engines) new BitmapSurfaceHolder(W / 2, H / 2).attach(engine);
        return engines;
    }

    /** Hidden only at the end: hiding one engine sets the "vi" flag that both engines read. */
    private static void hide(List<WallpaperService.Engine> engines) throws Exception {
        for (WallpaperService.Engine engine : engines) WallpaperRig.hide(engine);
    }

    /** A 40-pixel bubble that neither moves, drifts nor turns by itself. */
    private Bubble still(float x, float y) {
        // The touch point and size passed here do not matter: position, speed, drift, turn and
        // scaled size are all overwritten below.
        Bubble b = Bubble.createBubbleAt(picture, 0, 0, 0, 40, 1);
        b.x = x;
        b.y = y;
        b.delay = 0;
        b.driftX = 0;
        b.rotationY = 0;
        // Only the scaled sizes the movers read are forced to 40. The bitmap keeps whatever size
        // createBubbleAt made.
        b.scaledWidth = b.scaledHeight = 40;
        return b;
    }
}
