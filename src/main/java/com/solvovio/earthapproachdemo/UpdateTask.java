/*
 * Forwards each timer tick to owner.updateAlarms, running on the Timer's background thread, not
 * the UI thread.
 */
package com.solvovio.earthapproachdemo;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {
    final FlightPanel owner;

    UpdateTask(FlightPanel owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        owner.updateAlarms();
    }
}
