/*
 * Under Robolectric with native graphics on a 360 by 640 dp xhdpi screen, resolves the launcher
 * activity from the manifest and follows each activity it starts while the current one finishes.
 * It expects the chain to end at MainActivity, then renders that window's decor view to a PNG file
 * and checks that the file is not empty.
 */
package com.talmelor.vdmaker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talmelor.vdmaker.slideshow.VDMakerApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.MediaServer;

/**
 * The README's start: the Application from the manifest, the launcher resolved as a home screen
 * does, and the screen it leads to drawn into target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before the Application makes any requests.
        MediaServer.start();
    }

    @Test
    public void launcherLeadsToHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VDMakerApplication);
        // Resolves the MAIN/LAUNCHER activity the manifest declares; null means none is declared.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        // Loaded by the class name the intent carries, so the test follows the manifest instead of
        // naming the launcher class itself.
        Activity shown = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().visible().get();
        // The launcher hands on to the next screen and finishes; follow it as the system would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Only a finishing screen is followed; a screen that stays open ends the chain and is the
        // one checked.
        while (next != null && shown.isFinishing()) {
            shown = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            // One second of main-looper time lets each later screen post and start its own
            // successor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(shown).getNextStartedActivity();
        }
        // Passing the class name as the message shows in a failure where the chain stopped.
        assertTrue(shown.getClass().getSimpleName(), shown.getClass().getSimpleName().equals("MainActivity"));

        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; this qualifier's screen is 720 by 1280
        // px, since xhdpi is 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that the encoder wrote the rendered screen.
        assertTrue(png.length() > 0);
    }
}
