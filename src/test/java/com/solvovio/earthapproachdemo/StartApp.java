/*
 * Starts the app through AppHarness and reports what the start screen shows, for a person to read
 * rather than to assert on. It prints the latest dialog's state and message, then each button
 * label in the first child of GameState.panel. It then draws the window's decor view into a bitmap
 * and saves it as target/start.png. All of these read static GameState fields that
 * AppHarness.start() fills, so they must come after that call.
 */
package com.solvovio.earthapproachdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host: `mvn -q test -Dtest=StartApp`. It prints what the screen shows and
 * writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        EarthApproach app = AppHarness.start();

        // The latest dialog is taken to be the progress dialog; if another dialog type was shown
        // last, this cast throws.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        System.out.println("Progress dialog (" + (progress.isShowing() ? "showing" : "hidden") + "): "
                + shadowOf(progress).getMessage());
        // The menu is taken to be the panel's first child, and each of its children to be a
        // Button.
        ViewGroup menu = (ViewGroup) GameState.panel.getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            System.out.println("Menu: " + ((Button) menu.getChildAt(i)).getText());
        }

        View window = app.getWindow().getDecorView();
        // The bitmap takes the window's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path resolves against the working directory, so target/ must already exist
        // there; try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
