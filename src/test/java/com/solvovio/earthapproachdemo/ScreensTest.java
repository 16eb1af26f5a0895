/*
 * Visits the menu's other screens through the live activity: the globe viewer under drag, pinch
 * and sun gestures, the craft carousel, and the options spinners. It checks the panel readouts and
 * the fields these set in GameState and OptionsPanel. The globe's timer ticks are run by hand
 * through tick, and backToTheMenu checks that back leads to the menu from each screen.
 */
package com.solvovio.earthapproachdemo;

import static com.solvovio.earthapproachdemo.AppHarness.click;
import static com.solvovio.earthapproachdemo.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private EarthApproach app;

    @Before
    public void startApp() throws Exception {
        app = AppHarness.start();
    }

    private void backToTheMenu() {
        AppHarness.back(app);
        assertEquals(Screen.MENU, GameState.screen);
        // buttonGlobe shows that the menu layout is back in the panel.
        assertNotNull(GameState.panel.findViewById(R.id.buttonGlobe));
    }

    /**
     * Runs one globe timer tick on the test thread, then idles the main looper so anything it
     * posted there runs before the readouts are read.
     */
    private static void tick() {
        new GlobeTimerTask(GameState.controller).run();
        AppHarness.idle();
    }

    /** A two-finger gesture on the globe view, the fingers on one line dx apart. */
    private static void pinch(int action, float dx) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            // The two fingers sit dx/2 either side of x 240, so dx 80 puts them at 200 and 280.
            at[i].x = 240 + (i == 0 ? -dx : dx) / 2;
            at[i].y = 400;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        GameState.globeView.dispatchTouchEvent(event);
        event.recycle();
    }

    private static long timerThreads() {
        // java.util.Timer names its threads Timer-N by default, so this counts the live timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void theGlobeShowsWhereItLooksAndFollowsTheFingers() throws InterruptedException {
        long timers = timerThreads();
        // Two visits check that the globe screen starts again after a stop.
        for (int visit = 0; visit < 2; visit++) {
            click(R.id.buttonGlobe);
            assertEquals(Screen.GLOBE, GameState.screen);
            assertEquals("Human", GameState.spacecraft.name);
            tick();
            // GlobeController.start places the viewpoint 10371.005 km from the centre, which is
            // 4000 km above 6371.005.
            assertEquals("4000.00km", text(R.id.elevation).replace(',', '.'));
            assertEquals("0.0000°", text(R.id.longitude).replace(',', '.'));
            assertEquals(View.GONE, GameState.panel.findViewById(R.id.panelEngine).getVisibility());

            // A 100 px drag to the right, in two 50 px moves, turns the view to about -1.2°
            // longitude and leaves the latitude at 0.
            AppHarness.touch(GameState.globeView, MotionEvent.ACTION_DOWN, 240, 400);
            AppHarness.touch(GameState.globeView, MotionEvent.ACTION_MOVE, 290, 400);
            AppHarness.touch(GameState.globeView, MotionEvent.ACTION_MOVE, 340, 400);
            tick();
            assertTrue(text(R.id.longitude), text(R.id.longitude).startsWith("-1.2"));
            assertEquals("0.0000°", text(R.id.latitude).replace(',', '.'));

            // Spreading the fingers from 80 to 280 px apart brings the viewpoint down from 4000 to
            // 3700 km.
            pinch(MotionEvent.ACTION_POINTER_2_DOWN, 80);
            pinch(MotionEvent.ACTION_MOVE, 180);
            pinch(MotionEvent.ACTION_MOVE, 280);
            tick();
            assertEquals("3700.00km", text(R.id.elevation).replace(',', '.'));
            // Within a km of the ground, fingers drawn together still raise the viewpoint.
            GameState.spacecraft.setPosition(0.0, 0.0, 6371.505);
            pinch(MotionEvent.ACTION_POINTER_2_DOWN, 280);
            pinch(MotionEvent.ACTION_MOVE, 80);
            assertTrue(GameState.spacecraft.getPosition().length() > 6371.53);

            // A drag along the top edge turns the sun. Moving 60 px right gives a sun x component
            // of 0.707, the sine of 45°.
            AppHarness.touch(GameState.globeView, MotionEvent.ACTION_DOWN, 240, 10);
            AppHarness.touch(GameState.globeView, MotionEvent.ACTION_MOVE, 300, 10);
            assertEquals(0.707, GameState.sunDirection[0], 0.001);

            backToTheMenu();
        }
        // Each visit's timers end with it.
        for (int waits = 0; waits < 100 && timerThreads() > timers; waits++) {
            Thread.sleep(20);
        }
        assertTrue(timerThreads() <= timers);
    }

    @Test
    public void theChosenCraftFliesTheNextLanding() {
        click(R.id.buttonSelectShip);
        assertEquals(Screen.SELECT_SHIP, GameState.screen);
        String[] seen = new String[8];
        // Each click on the image advances the carousel. The names repeat after seven clicks, with
        // Eagle second.
        for (int i = 0; i < 8; i++) {
            seen[i] = GameState.carousel.getSelectedCraft().name;
            GameState.panel.findViewById(R.id.image).performClick();
        }
        assertEquals("Eagle", seen[1]);
        assertEquals(seen[0], seen[7]);
        assertNotEquals(seen[0], seen[6]);

        // With the names repeating every seven clicks, the eighth click brought Eagle back, and
        // two more reach Human.
        click(R.id.image);
        click(R.id.image);
        assertEquals("Human", GameState.carousel.getSelectedCraft().name);
        backToTheMenu();
        // Going back takes the shown craft as the spacecraft, and the next landing flies it with
        // its booster panel.
        assertEquals("Human", GameState.spacecraft.name);

        AppHarness.startFlight();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Spacecraft: Human\n"));
        assertEquals(View.VISIBLE, GameState.panel.findViewById(R.id.panelBooster).getVisibility());
    }

    /**
     * idle lets the spinner's selection listener run before the options are read.
     */
    private static void choose(int spinner, int position) {
        ((Spinner) GameState.panel.findViewById(spinner)).setSelection(position);
        AppHarness.idle();
    }

    @Test
    public void theOptionsSetWhereAndHowTheNextLandingStarts() {
        click(R.id.buttonOptions);
        assertEquals(Screen.OPTIONS, GameState.screen);
        // Position 13 is the default location.
        assertEquals(13, ((Spinner) GameState.panel.findViewById(R.id.spinnerLocation)).getSelectedItemPosition());
        choose(R.id.spinnerOrbit, 0);
        choose(R.id.spinnerMode, 2);
        choose(R.id.spinnerLocation, 6);
        choose(R.id.spinnerTime, 1);
        OptionsPanel options = GameState.options;
        // Orbit 0 is 400 km, mode 2 gives timeScale 100, location 6 is 74.01W 40.71N, and time 1
        // puts the sun at -90.
        assertEquals(400, options.altitude, 0);
        assertEquals(100, options.timeScale, 0);
        assertEquals(-74.01, options.startLongitude, 1e-9);
        assertEquals(40.71, options.startLatitude, 1e-9);
        assertEquals(-90, options.sunLongitude, 0);
        backToTheMenu();

        AppHarness.startFlight();
        String summary = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(summary, summary.contains("Orbit: Low orbit (400km)\nLocation: New York (40.71N 74.01W)\n"
                + "Time: Morning (06:00:00)\nDifficulty: Land anywhere\n"));
        assertEquals(-74.01, GameState.spacecraft.getLongitude(), 1e-9);
        // 400 km above the 6371.005 km radius.
        assertEquals(6771.005, GameState.spacecraft.getRadius(), 1e-9);
        assertEquals(10, GameState.timeStep, 1e-9);
    }

    @Test
    public void theOptionsReadEachEntryForm() {
        click(R.id.buttonOptions);
        OptionsPanel options = GameState.options;
        // Position 7 gives south and west as negative degrees; position 12 gives east as positive,
        // with south still negative.
        choose(R.id.spinnerLocation, 7);
        assertEquals(-43.17, options.startLongitude, 1e-9);
        assertEquals(-22.91, options.startLatitude, 1e-9);
        choose(R.id.spinnerLocation, 12);
        assertEquals(151.21, options.startLongitude, 1e-9);
        assertEquals(-33.87, options.startLatitude, 1e-9);
        choose(R.id.spinnerOrbit, 3);
        assertEquals(36000, options.altitude, 0);
        choose(R.id.spinnerMode, 0);
        assertEquals(1, options.timeScale, 0);
        // Times 0, 1 and 3 give -180, -90 and 90, a quarter turn per position.
        choose(R.id.spinnerTime, 0);
        assertEquals(-180, options.sunLongitude, 0);
        choose(R.id.spinnerTime, 3);
        assertEquals(90, options.sunLongitude, 0);
        choose(R.id.spinnerDifficulty, 2);
        assertEquals(2, options.difficultyIndex);
        assertEquals("Land at the location", options.getDifficultyName());
    }
}
