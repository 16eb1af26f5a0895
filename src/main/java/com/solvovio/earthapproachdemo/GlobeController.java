/*
 * Starts and stops the globe view. start builds a flight panel in the shared panel, places the
 * spacecraft on the +z axis facing -z with +y up, runs GlobeTimerTask every 100 ms and enables the
 * renderer. stop cancels that timer and disables the renderer and panel refresh. stop uses the
 * timer that start creates, so it must follow a start.
 */
package com.solvovio.earthapproachdemo;

import android.app.Activity;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public final class GlobeController {

    private Timer timer;
    double accumulator;
    private Handler handler;

    public final void stop() {
        this.timer.cancel();
        this.timer.purge();
        this.timer = null;
        GameState.globeRenderer.setEnabled(false);
        GameState.flightPanel.stopRefresh();
    }

    public final void start(Activity activity) {
        // new Handler() binds to the calling thread's Looper, so start must be called from a
        // thread that has one.
        handler = new Handler();
        GameState.flightPanel = new FlightPanel(activity, handler, ObjectKind.GLOBE);
        GameState.panel.removeAllViews();
        GameState.panel.addView(GameState.flightPanel.getView());
        GameState.spacecraft.setPosition(0, 0, 10371.005000000001);
        GameState.spacecraft.setOrientation(new Vec4(0, 0, -1, (byte) 0), new Vec4(0, 1, 0, (byte) 0));
        TimerTask gameTimerTask = new GlobeTimerTask(this);
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(gameTimerTask, 0L, 100L);
        for (int i = 2; i < 3; ++i) {
            GameState.modelArray[i].resetPosition();
        }
        GameState.globeRenderer.setEnabled(true);
        GameState.globeRenderer.setState(AnimState.NONE);
    }
}
