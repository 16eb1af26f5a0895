/*
 * Puts a string fixed at construction into the owner's debugText label; post it to the UI thread.
 */
package com.solvovio.earthapproachdemo;

final class SetTextRunnable implements Runnable {
    final FlightPanel owner;
    private final String text;

    SetTextRunnable(FlightPanel owner, String text) {
        super();
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        owner.debugText.setText(text);
    }
}
