/*
 * Opens the splash screen under Robolectric with native graphics and follows the chain of started
 * activities, up to ten screens, saving a PNG of each. Each pass idles the main looper so that
 * posted work is drawn before capture, and renders the decor view into a bitmap. It then builds
 * the next activity from the intent the current one started, and ends when none was started.
 */
package com.ixnelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixnelix.android.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the app's start (tools/run.sh start). It runs the real Application, starts the
 * splash screen and follows each activity the app starts from there, printing each screen's class
 * and writing a PNG of its window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            ShadowLooper.idleMainLooper();
            System.out.println("Screen " + screen + ": " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid
            // out still gets a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Files are named by screen number and simple class name, for example
            // 1-SplashScreenActivity.png.
            try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The started intent is handed to the builder so that the next activity sees its
            // extras.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
