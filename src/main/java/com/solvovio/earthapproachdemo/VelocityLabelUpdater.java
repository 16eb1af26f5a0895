/*
 * Shows a speed captured at construction in the owner's groundVelocityText with three decimals,
 * e.g. 7.5 becomes 7.500km/s.
 */
package com.solvovio.earthapproachdemo;

final class VelocityLabelUpdater implements Runnable {
    final FlightPanel owner;
    private final double velocity;

    VelocityLabelUpdater(FlightPanel owner, double velocity) {
        super();
        this.owner = owner;
        this.velocity = velocity;
    }

    public final void run() {
        owner.groundVelocityText.setText(String.format("%.3fkm/s", velocity));
    }
}
