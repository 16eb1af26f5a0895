package com.solvovio.earthapproachdemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

/**
 * Starts EarthApproach under Robolectric and plays the parts that Android's GL thread and input
 * would: Robolectric renders no GL, so the renderer's callbacks are called here.
 */
final class AppHarness {
    private AppHarness() {
    }

    /** Builds the activity, lets the earth load and returns once the progress dialog is hidden. */
    static EarthApproach start() throws InterruptedException {
        EarthApproach app = Robolectric.buildActivity(EarthApproach.class).setup().get();
        Thread gl = new Thread(() -> {
            GameState.globeRenderer.onSurfaceCreated(null, null);
            GameState.globeRenderer.onSurfaceChanged(null, 480, 800);
            GameState.globeRenderer.onDrawFrame(null);
        });
        gl.start();
        for (int waits = 0; app.creationTask.getStatus() != AsyncTask.Status.FINISHED || gl.isAlive(); waits++) {
            if (waits == 3000) {
                throw new AssertionError("the earth did not load within a minute");
            }
            idle();
            Thread.sleep(20);
        }
        idle();
        return app;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(int id) {
        GameState.panel.findViewById(id).performClick();
        idle();
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    static void press(int id) {
        touch(GameState.panel.findViewById(id), MotionEvent.ACTION_DOWN, 1, 1);
    }

    static void release(int id) {
        touch(GameState.panel.findViewById(id), MotionEvent.ACTION_UP, 1, 1);
    }

    static String text(int id) {
        return ((TextView) GameState.panel.findViewById(id)).getText().toString();
    }

    /** Starts a landing from the menu; the test then runs the flight's steps itself. */
    static void startFlight() {
        GameState.panel.findViewById(R.id.buttonLanding).performClick();
        GameState.timer.cancel();
        idle();
    }

    /** Puts the craft at rest at the given place; the radius is in km from the earth's centre. */
    static void place(double longitude, double latitude, double radius) {
        GameState.spacecraft.setPosition(longitude, latitude, radius);
        GameState.eastVelocity = 0;
        GameState.northVelocity = 0;
        GameState.radialVelocity = 0;
        GameState.timeStep = 0.1;
    }

    static void step() {
        new SimulationTask(GameState.flightSimulator).run();
        idle();
    }

    /** Steps until the flight ends, then draws frames until the ending's animation is over. */
    static void flyToTheEnd() {
        for (int i = 0; i < 1000 && GameState.timer != null; i++) {
            step();
        }
        for (int i = 0; i < 30; i++) {
            GameState.globeRenderer.onDrawFrame(null);
        }
        idle();
    }

    static void back(EarthApproach app) {
        app.onBackPressed();
        idle();
    }
}
