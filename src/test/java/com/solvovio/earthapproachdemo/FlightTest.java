/*
 * Flies whole landings through the live activity. Each test leaves the menu through startFlight,
 * whose timer is cancelled so the simulator advances only when step is called. It then places the
 * craft and checks the ending dialog, GameState.selection, the readouts or the records. Endings
 * are told apart by selection: 1 for success, 3 for speed, 4 for heat, 5 and 8 for distance, and 6
 * for sea. GameState is static, so options and records carry from one flight to the next within a
 * test.
 */
package com.solvovio.earthapproachdemo;

import static com.solvovio.earthapproachdemo.AppHarness.flyToTheEnd;
import static com.solvovio.earthapproachdemo.AppHarness.place;
import static com.solvovio.earthapproachdemo.AppHarness.press;
import static com.solvovio.earthapproachdemo.AppHarness.release;
import static com.solvovio.earthapproachdemo.AppHarness.startFlight;
import static com.solvovio.earthapproachdemo.AppHarness.step;
import static com.solvovio.earthapproachdemo.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightTest {
    /**
     * Ground radius in km for the landing tests. GROUND + 0.05 starts the craft 50 m up at rest,
     * which touches down slowly enough to succeed.
     */
    private static final double GROUND = 6371.51;

    private EarthApproach app;

    @Before
    public void startApp() throws Exception {
        app = AppHarness.start();
    }

    /**
     * Both the flight summary shown by startFlight and the ending notice are read from the latest
     * AlertDialog.
     */
    private static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Flies to the end and checks that it shows one dialog ending with the text, then the menu. */
    private String endsWith(int text) {
        int shown = ShadowDialog.getShownDialogs().size();
        flyToTheEnd();
        // Counting before the flight lets this require exactly one new dialog.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        String message = lastMessage();
        // The summary comes before the outcome text, so only the ending is compared; passing the
        // message shows the whole text on failure.
        assertTrue(message, message.endsWith(app.getString(text)));
        assertEquals(Screen.MENU, GameState.screen);
        assertNotNull(GameState.panel.findViewById(R.id.buttonLanding));
        return message;
    }

    @Test
    public void aSlowLandingSucceedsAndRecordsItsCodeOnce() {
        startFlight();
        assertTrue(lastMessage().startsWith("Spacecraft: Space Shuttle\nOrbit: High orbit (5000km)\n"));
        assertEquals(Screen.LANDING, GameState.screen);
        place(20, 40, GROUND + 0.05);

        String message = endsWith(R.string.notice_success);
        assertEquals(1, GameState.selection);
        assertTrue(message, message.contains("Longitude: 20.0000/20.0000°\n"));
        // (?s) lets .* cross the newlines. The touchdown speed of 0.0xx km/s is below the 0.3
        // limit shown after the slash.
        assertTrue(message, message.matches("(?s).*Velocity: 0\\.0\\d\\d/0\\.3km/s\n.*"));
        // Orbit 2 in mode 0 gives 2^2.
        assertEquals(",4", GameState.records.get(0));

        // A second identical landing leaves ",4" as it was, so a code is appended only once.
        startFlight();
        place(20, 40, GROUND + 0.05);
        flyToTheEnd();
        assertEquals(",4", GameState.records.get(0));
    }

    @Test
    public void aStepWritesTheReadouts() {
        GameState.options.difficultyIndex = 2;
        startFlight();
        assertEquals(View.VISIBLE, GameState.panel.findViewById(R.id.panelTarget).getVisibility());
        assertEquals("2.3500°", text(R.id.targetLongitude));
        // 6771.005 km is the 400 km orbit's radius: 400 km above the 6371.005 km that the globe
        // screen's readouts imply.
        place(10, 40, 6771.005);
        GameState.eastVelocity = 7000;
        AppHarness.touch(GameState.globeView, MotionEvent.ACTION_DOWN, 100, 300);

        // place set timeStep to 0.1, so 7000 m/s east covers 700 m in this step and the readout
        // shows 7.000km/s.
        step();
        assertEquals("7.000km/s", text(R.id.groundVelocity).replace(',', '.'));
        assertTrue(text(R.id.fallVelocity).endsWith("km/s"));
        assertTrue(text(R.id.elevation).startsWith("400."));
        // 700 m east at 40N is 700 / (r cos 40°) radians of longitude.
        assertEquals(10 + Math.toDegrees(700 / 6771005.0 / Math.cos(Math.toRadians(40))), GameState.spacecraft.getLongitude(), 1e-6);
        assertEquals("40.0000°", text(R.id.latitude).replace(',', '.'));
        assertTrue(text(R.id.errorLongitude).endsWith("°"));
        assertTrue(text(R.id.temperature).endsWith("°K"));
        assertEquals("100.0%", text(R.id.fuel).replace(',', '.'));
        assertEquals(View.VISIBLE, GameState.panel.findViewById(R.id.panelDebug).getVisibility());
        assertTrue(text(R.id.debug).startsWith("Density: "));
    }

    @Test
    public void eachFailureEndsWithItsOwnDialogThenTheMenu() {
        startFlight();
        place(20, 40, GROUND);
        // Touching the ground at 1000 m/s inward is too fast, which ends the flight with selection
        // 3.
        GameState.radialVelocity = -1000;
        endsWith(R.string.error_velocity);
        assertEquals(3, GameState.selection);

        startFlight();
        place(20, 40, 7000);
        // A 3000 K temperature well above the ground ends the flight for heat, with selection 4.
        GameState.temperature = 3000;
        endsWith(R.string.error_termal);
        assertEquals(4, GameState.selection);

        // Burnt up in the step that touches the ground: the heat ends the flight.
        startFlight();
        place(20, 40, GROUND);
        GameState.radialVelocity = -1000;
        GameState.temperature = 3000;
        endsWith(R.string.error_termal);
        assertEquals(4, GameState.selection);

        startFlight();
        // A radius of 306400 km is too far out and ends the flight with selection 5.
        place(20, 40, 306400);
        endsWith(R.string.error_distance);
        assertEquals(5, GameState.selection);

        GameState.options.difficultyIndex = 1;
        startFlight();
        // In land-only mode this point reads as sea, which ends the flight with selection 6.
        place(-140, 10, GROUND + 0.05);
        endsWith(R.string.error_sea);
        assertEquals(6, GameState.selection);

        GameState.options.difficultyIndex = 2;
        startFlight();
        // In location mode, the slow landing at 20E 40N is far from the target, so distance ends
        // it as selection 8 rather than 5.
        place(20, 40, GROUND + 0.05);
        endsWith(R.string.error_distance);
        assertEquals(8, GameState.selection);
    }

    @Test
    public void humansMustLandTenTimesSlower() {
        // The limit drops to 0.03 km/s, a tenth of the 0.3 shown for the default craft, so the
        // same slow touchdown fails. The summary prints the limit with one decimal, as 0.0.
        GameState.carousel.index = SpacecraftCatalog.CRAFT_HUMAN;
        startFlight();
        assertEquals(0.03, GameState.landingSpeedLimit, 1e-9);
        place(20, 40, GROUND + 0.05);
        String message = endsWith(R.string.error_velocity);
        assertTrue(message, message.contains("/0.0km/s\n"));
    }

    @Test
    public void landOnlyModeTellsLandTilesFromSeaTiles() {
        GameState.options.difficultyIndex = 1;
        startFlight();
        // 15E 15N reads as land, so mode 1 succeeds here.
        place(15, 15, GROUND + 0.05);
        endsWith(R.string.notice_success);
        // Orbit 2 in mode 1 gives 2^6.
        assertEquals(",64", GameState.records.get(0));

        startFlight();
        place(-140, 10, GROUND + 0.05);
        endsWith(R.string.error_sea);

        // Within a decoded pixel of the tile's south edge: the lookup reads the tile's last row.
        startFlight();
        place(20, 0.03, GROUND + 0.05);
        endsWith(R.string.notice_success);

        // Mode 0's 2^2 is recorded though "4" is part of "64".
        GameState.options.difficultyIndex = 0;
        startFlight();
        place(20, 40, GROUND + 0.05);
        endsWith(R.string.notice_success);
        assertEquals(",64,4", GameState.records.get(0));
    }

    @Test
    public void locationModeNeedsTheTargetWithinFifteenHundredths() {
        GameState.options.difficultyIndex = 2;
        startFlight();
        // 0.1 off in each coordinate passes, while 0.2 off in latitude alone fails, so the two
        // cases bracket the allowed distance.
        place(2.35 + 0.1, 48.86 - 0.1, GROUND + 0.05);
        endsWith(R.string.notice_success);

        startFlight();
        place(2.35, 48.86 + 0.2, GROUND + 0.05);
        endsWith(R.string.error_distance);
        assertEquals(8, GameState.selection);
    }

    @Test
    public void aHeldEngineButtonChangesTheVelocityAndCostsFuel() {
        startFlight();
        double[] plain = fiveSteps(false);
        double[] engine = fiveSteps(true);
        // The held engine must move the east speed by more than 1 m/s, and only the run with the
        // engine burns fuel.
        assertNotEquals(plain[0], engine[0], 1.0);
        assertEquals(100.0, plain[1], 0);
        assertTrue(engine[1] < 100.0);

        // With the fuel at zero, the readout shows 0.0% and the alarm turns on. The engine
        // listener no longer consumes a press, so plusPressed stays false.
        GameState.fuel = 0;
        step();
        assertEquals("0.0%", text(R.id.fuel).replace(',', '.'));
        assertEquals(WarningState.ON, GameState.flightPanel.fuelAlarm);
        assertFalse(AppHarness.touch(GameState.panel.findViewById(R.id.arrowPlus), MotionEvent.ACTION_DOWN, 1, 1));
        assertFalse(GameState.spacecraft.plusPressed);
    }

    /** Five steps from the same state, with or without arrowPlus held: the speed and the fuel. */
    private static double[] fiveSteps(boolean engine) {
        // Every call resets position, speed, temperature and fuel, so the two runs differ only in
        // the held button.
        place(20, 40, 6771.005);
        GameState.eastVelocity = 7000;
        GameState.temperature = 353;
        GameState.fuel = 100;
        if (engine) {
            press(R.id.arrowPlus);
            assertTrue(GameState.spacecraft.plusPressed);
        }
        for (int i = 0; i < 5; i++) {
            step();
        }
        double velocity = GameState.eastVelocity;
        // Released in both runs; plusPressed must be false afterwards either way.
        release(R.id.arrowPlus);
        assertFalse(GameState.spacecraft.plusPressed);
        return new double[] {velocity, GameState.fuel};
    }

    @Test
    public void backDuringAFlightAsksWhetherToAbort() {
        startFlight();
        AppHarness.back(app);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.question_abort), shadowOf(question).getMessage().toString());

        // No keeps the landing going: the screen stays LANDING and the timer field is still set.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertEquals(DialogState.NO, DialogHelper.getDialogState());
        assertFalse(question.isShowing());
        assertEquals(Screen.LANDING, GameState.screen);
        assertNotNull(GameState.timer);

        AppHarness.back(app);
        question = ShadowAlertDialog.getLatestAlertDialog();
        // Yes ends the landing through selection 2: the functionality notice shows, the menu
        // returns and the timer field is nulled.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals(DialogState.YES, DialogHelper.getDialogState());
        assertEquals(app.getString(R.string.notice_advise_functionality), lastMessage());
        assertEquals(Screen.MENU, GameState.screen);
        assertNull(GameState.timer);
    }
}
