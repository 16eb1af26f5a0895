/*
 * Writes a speed fixed at construction into the owner's fallVelocityText with three decimals, e.g.
 * 1.23456 shows as 1.235km/s.
 */
package com.solvovio.earthapproachdemo;

final class ApproachSpeedLabelUpdater implements Runnable {
    final FlightPanel owner;
    private final double velocity;

    ApproachSpeedLabelUpdater(FlightPanel owner, double velocity) {
        super();
        this.owner = owner;
        this.velocity = velocity;
    }

    public final void run() {
        owner.fallVelocityText.setText(String.format("%.3fkm/s", velocity));
    }
}
