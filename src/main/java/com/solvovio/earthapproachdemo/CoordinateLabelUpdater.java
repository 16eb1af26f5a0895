/*
 * Shows a longitude and latitude fixed at construction in the owner's two labels, four decimals
 * plus a degree sign, e.g. 12.3 becomes 12.3000°.
 */
package com.solvovio.earthapproachdemo;

final class CoordinateLabelUpdater implements Runnable {
    final FlightPanel owner;
    private final double longitude;
    private final double latitude;

    /**
     * Both are double, so swapped arguments still compile.
     */
    CoordinateLabelUpdater(FlightPanel owner, double longitude, double latitude) {
        super();
        this.owner = owner;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public final void run() {
        owner.longitudeText.setText(String.format("%.4f\u00b0", longitude));
        owner.latitudeText.setText(String.format("%.4f\u00b0", latitude));
    }
}
