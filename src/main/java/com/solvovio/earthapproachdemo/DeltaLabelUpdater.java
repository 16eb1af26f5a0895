/*
 * Shows target minus a position captured at construction, per axis, with four decimals and a
 * degree sign in the owner's error labels.
 */
package com.solvovio.earthapproachdemo;

final class DeltaLabelUpdater implements Runnable {
    final FlightPanel owner;
    private final double longitude;
    private final double latitude;

    DeltaLabelUpdater(FlightPanel owner, double longitude, double latitude) {
        super();
        this.owner = owner;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public final void run() {
        // Targets are read at run time: target 10.0 and longitude 9.75 show 0.2500°, and a
        // longitude above the target shows a negative value.
        owner.longitudeErrorText.setText(String.format("%.4f\u00b0", owner.targetLongitude - longitude));
        owner.latitudeErrorText.setText(String.format("%.4f\u00b0", owner.targetLatitude - latitude));
    }
}
