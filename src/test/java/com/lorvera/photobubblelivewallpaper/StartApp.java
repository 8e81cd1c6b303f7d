/*
 * Launches the app the way a launcher would: it resolves the manifest's launcher activity and
 * builds it. After letting background work settle, it prints every visible text and saves a
 * 1080x1920 screenshot. Each wallpaper service is then created, its engine is attached to an
 * off-screen BitmapSurfaceHolder and run for a number of main-looper tasks, and its last drawn
 * bitmap is saved. Output goes to target/screens/ relative to the working directory.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvera.photobubblelivewallpaper.promotion.MyWallpaperpre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone does (README: mvn -q test -Dtest=StartApp): the launcher activity of
 * the manifest, its visible texts and a screenshot, then a frame of each wallpaper service.
 * Screens go to target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers MAIN/LAUNCHER in this package, so the manifest
        // decides which screen opens.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of a 20 ms sleep and a looper idle, about 1 s, let background loading post
        // its results before the texts and screenshot are read.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + "; visible texts:");
        printTexts(root);
        // Forces an exact 1080x1920 measure and layout, so the screenshot has a phone-sized frame
        // whatever the test display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        save(screen, "home");

        draw(Robolectric.buildService(MyWallpaper.class).create().get(), "MyWallpaper");
        draw(Robolectric.buildService(MyWallpaperpre.class).create().get(), "MyWallpaperpre");
    }

    private static void draw(WallpaperService service, String name) throws Exception {
        WallpaperService.Engine engine = service.onCreateEngine();
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(1080, 1920);
        surface.attach(engine);
        // Runs 30 main-looper tasks one at a time with 16 ms sleeps between them, which paces the
        // engine's frames roughly as a display would.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Marks the engine invisible before the bitmap is saved and the frame count is printed.
        BitmapSurfaceHolder.setVisible(engine, false);
        engine.onVisibilityChanged(false);
        save(surface.bitmap, name);
        System.out.println(name + ": " + surface.frames + " frames drawn");
    }

    private static void printTexts(View view) {
        // Prints only TextViews that are shown and have text, so hidden or empty views add nothing
        // to the list.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens/ when it is missing. An existing file of the same name is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
