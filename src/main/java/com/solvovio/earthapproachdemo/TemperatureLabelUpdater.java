/*
 * Shows a captured temperature in the owner's temperatureText with one decimal and a °K suffix,
 * e.g. 300.04 becomes 300.0°K.
 */
package com.solvovio.earthapproachdemo;

final class TemperatureLabelUpdater implements Runnable {
    final FlightPanel owner;
    private final double temperature;

    TemperatureLabelUpdater(FlightPanel owner, double temperature) {
        super();
        this.owner = owner;
        this.temperature = temperature;
    }

    public final void run() {
        owner.temperatureText.setText(String.format("%.1f\u00b0K", temperature));
    }
}
