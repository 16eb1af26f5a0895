/*
 * Checks the state left by AppHarness.start(): the progress dialog is dismissed at 100%, the
 * screen is MENU with the landing button, and the globe renderer is created. It also checks that
 * the Earth renderer in modelArray slot 2 is loaded with 72 cells, each uploaded. Last, once a
 * catalog spacecraft is placed, the earth map must draw.
 */
package com.solvovio.earthapproachdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void earthLoadsUnderTheProgressDialogThenTheMenuShows() throws Exception {
        AppHarness.start();

        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        // The message text is matched exactly, one decimal place included, so any change to its
        // format fails this test.
        assertEquals("Earth creation: 100.0%", shadowOf(progress).getMessage());
        assertEquals(Screen.MENU, GameState.screen);
        assertNotNull(GameState.panel.findViewById(R.id.buttonLanding));
        assertTrue(GameState.globeRenderer.isCreated());
        EarthTileRenderer earth = GameState.modelArray[2];
        assertTrue(earth.isLoaded());
        assertEquals(72, earth.getCells().size());
        // Every cell value must be a TerrainTile, or this cast throws.
        for (Object tile : earth.getCells().values()) {
            assertTrue(((TerrainTile) tile).uploaded);
        }
        // The map draw reads GameState.spacecraft, so a catalog entry and its position are set
        // before draw() is called.
        GameState.spacecraft = GameState.catalog.get(3);
        GameState.spacecraft.setPosition(0, 0, 10371.005);
        assertTrue(GameState.earthMap.draw());
    }
}
