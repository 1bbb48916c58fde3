package com.evrarel.aut.bhalloween;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric at a phone's size, draws its window to target/screen.png and prints
 * the app's log. Not a test: run it with mvn test -Dtest=MainLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLauncher {
    @Test
    public void start() throws Exception {
        // Sends the app's log lines to standard output during the run.
        ShadowLog.stream = System.out;
        View window = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // setup() lays out the window, so its size is the configured screen's: 411 dp at xxhdpi
        // (3x) is 1233 px wide.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Relative to the working directory; the run fails if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }
}
