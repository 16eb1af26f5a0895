/*
 * Sets the captured layout's background to the panel_border_red drawable; as a view change it must
 * run on the UI thread.
 */
package com.solvovio.earthapproachdemo;

import android.widget.RelativeLayout;

final class BorderColorUpdater implements Runnable {
    final FlightPanel owner;
    private final RelativeLayout layout;

    BorderColorUpdater(FlightPanel owner, RelativeLayout layout) {
        super();
        this.owner = owner;
        this.layout = layout;
    }

    public final void run() {
        layout.setBackgroundResource(R.drawable.panel_border_red);
    }
}
