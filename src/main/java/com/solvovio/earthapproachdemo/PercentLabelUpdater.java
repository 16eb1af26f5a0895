package com.solvovio.earthapproachdemo;

/**
 * Shows the owner's fuel field as a percentage in the fuelText label.
 */
final class PercentLabelUpdater implements Runnable {
    final FlightPanel owner;

    PercentLabelUpdater(FlightPanel owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        // Fuel is read when this runs, not when posted; %% prints a literal sign, e.g. 42
        // becomes 42.0%.
        owner.fuelText.setText(String.format("%.1f%%", owner.fuel));
    }
}
