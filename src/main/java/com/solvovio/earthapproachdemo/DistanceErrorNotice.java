/*
 * Runnable that StateUpdater posts for landing selections 5 and 8; it shows an error dialog with
 * the landing summary followed by the localized distance error.
 */
package com.solvovio.earthapproachdemo;

final class DistanceErrorNotice implements Runnable {
    private final String message;
    final StateUpdater owner;

    DistanceErrorNotice(StateUpdater stateUpdater, String string){
        this.owner = stateUpdater;
        this.message = string;
    }

    @Override
    public final void run() {
        DialogHelper.showErrorDialog(this.owner.approach.activity, message + this.owner.approach.getResources().getString(R.string.error_distance));
    }
}
