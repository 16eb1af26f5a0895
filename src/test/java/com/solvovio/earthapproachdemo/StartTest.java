package com.solvovio.earthapproachdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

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

        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertEquals(Screen.MENU, GameState.screen);
        assertNotNull(GameState.panel.findViewById(R.id.buttonLanding));
        assertTrue(GameState.modelB.isCreated());
        for (EarthTileRenderer earth : new EarthTileRenderer[] {GameState.modelArray[2], GameState.mapA}) {
            assertTrue(earth.isLoaded());
            assertEquals(72, earth.getCells().size());
            for (Object tile : earth.getCells().values()) {
                assertTrue(((TerrainTile) tile).uploaded);
            }
        }
    }
}
