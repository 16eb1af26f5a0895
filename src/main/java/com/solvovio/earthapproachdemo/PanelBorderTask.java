/*
 * Runnable that FlightPanel posts on alternate WARNING passes; on the handler's thread it sets the
 * given panel's background to the panel_border drawable.
 */
package com.solvovio.earthapproachdemo;

import android.widget.RelativeLayout;

final class PanelBorderTask implements Runnable {

    final FlightPanel panel;

    private final RelativeLayout layout;

    PanelBorderTask(FlightPanel panel, RelativeLayout layout) {
        this.panel = panel;
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.setBackgroundResource(R.drawable.panel_border);
    }

}
