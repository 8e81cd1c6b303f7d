/*
 * Builds the movement and settings screens under Robolectric, clicks some options, finishes the
 * screen, then builds a fresh instance and checks by pixel comparison that the chosen options are
 * shown again. Nothing passes between the two instances except what the first one persisted, so
 * both tests depend on the activities reading their stored choices during setup. The movement
 * screen is reached through the intent the hub's button starts, and its exit dialog must also
 * finish the hub. The settings screen is built directly with no intent.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 6 and 7: the movement and settings screens save their choices and show them again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovementSettingsTest {

    /** True when the drawable's pixels are those of the drawable resource resId. */
    static boolean shows(Drawable d, int resId) {
        // Compares pixels with Bitmap.sameAs against a freshly decoded resource. Any drawable that
        // is not a BitmapDrawable gives false, so a failed assertion can mean a different drawable
        // type as well as a different picture.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap()
                .sameAs(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resId));
    }

    /**
     * Returns the same activity so that calls can be nested, and the innermost call runs first:
     * click(click(click(a, A), B), C) clicks A, then B, then C.
     */
    private static <T extends Activity> T click(T a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    /** Job 6: arrow, speed and rotation come back on the next opening; Yes of the exit dialog closes this screen and the hub. */
    @Test
    public void movementChoicesComeBackAndExitClosesBothScreens() {
        CustomiseWallpaper hub = Robolectric.buildActivity(CustomiseWallpaper.class).setup().get();
        hub.findViewById(R.id.btnMovement).performClick();
        // Under Robolectric the hub's click only records the intent. That intent is reused for
        // both movement screens, so each gets the same extras the hub passes.
        Intent open = shadowOf(hub).getNextStartedActivity();
        Particle_Movement_Activity first = Robolectric.buildActivity(Particle_Movement_Activity.class, open).setup().get();
        click(click(click(first, R.id.imgArrowTR), R.id.imgSpeedFast), R.id.imgRotation);
        // The first screen is finished before the second is built, so the checks below can only
        // pass through what was stored, not through the first screen's views.
        first.finish();

        Particle_Movement_Activity again = Robolectric.buildActivity(Particle_Movement_Activity.class, open).setup().get();
        assertTrue(shows(again.arrowTopRight.getDrawable(), R.drawable.arrow_tr_sel));
        // The down arrow must show its plain image, so choosing top-right leaves only that arrow
        // selected.
        assertTrue(shows(again.arrowDown.getDrawable(), R.drawable.arrow_down));
        assertTrue(shows(again.speedFastButton.getBackground(), R.drawable.btn_small_sel));
        assertTrue(shows(again.speedSlowButton.getBackground(), R.drawable.btn_small));
        assertTrue(shows(again.rotationImage.getDrawable(), R.drawable.btn_rotation));

        again.findViewById(R.id.imgBack).performClick();
        // Idling the main looper afterwards runs the work the positive button posts, before the
        // finishing checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        // The hub is never returned to in this test, so its finishing comes from the dialog's
        // positive answer on the movement screen.
        assertTrue(hub.isFinishing());
    }

    /** Job 7: size, density and interactive come back on the next opening. */
    @Test
    public void settingsChoicesComeBack() {
        Particle_Settings_Activity first = Robolectric.buildActivity(Particle_Settings_Activity.class).setup().get();
        // Interactive starts checked, so the single click on cbxInteractive below unchecks it,
        // which is what the last assertion expects.
        assertTrue(first.interactiveCheckBox.isChecked());
        click(click(click(first, R.id.imgSizeBig), R.id.imgDensityMedium), R.id.cbxInteractive);
        first.finish();

        Particle_Settings_Activity again = Robolectric.buildActivity(Particle_Settings_Activity.class).setup().get();
        assertTrue(shows(again.sizeBigButton.getBackground(), R.drawable.btn_small_sel));
        assertTrue(shows(again.sizeSmallButton.getBackground(), R.drawable.btn_small));
        assertTrue(shows(again.densityMediumButton.getBackground(), R.drawable.btn_small_sel));
        assertTrue(shows(again.densityLowButton.getBackground(), R.drawable.btn_small));
        assertFalse(((CheckBox) again.findViewById(R.id.cbxInteractive)).isChecked());
    }
}
