/*
 * Runnable that FlightPanel posts for an alarm in the ON state; on the handler's thread it sets
 * the given panel's background to the panel_border_red drawable.
 */
package com.solvovio.earthapproachdemo;

import android.widget.RelativeLayout;

final class PanelAlertTask implements Runnable {

    final FlightPanel panel;

    private final RelativeLayout layout;

    PanelAlertTask(FlightPanel panel, RelativeLayout layout) {
        this.panel = panel;
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.setBackgroundResource(R.drawable.panel_border_red);
    }

}
