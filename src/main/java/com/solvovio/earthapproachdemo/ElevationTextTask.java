/*
 * Runnable posted by FlightPanel.setElevation; on the handler's thread it writes the altitude with
 * two decimals plus "km" in the default locale, e.g. 408.5 gives "408.50km".
 */
package com.solvovio.earthapproachdemo;

final class ElevationTextTask implements Runnable {

    final FlightPanel panel;

    private final double altitude;

    ElevationTextTask(FlightPanel panel, double altitude) {
        this.panel = panel;
        this.altitude = altitude;
    }

    @Override
    public final void run() {
        panel.elevationText.setText(String.format("%.2f", altitude) + "km");
    }

}
