/*
 * Runnable that StateUpdater posts for landing selection 6; it shows an error dialog with the
 * landing summary followed by the localized sea error.
 */
package com.solvovio.earthapproachdemo;

final class SeaErrorNotice implements Runnable {
    private final String message;
    final StateUpdater owner;

    SeaErrorNotice(StateUpdater stateUpdater, String string){
        this.owner = stateUpdater;
        this.message = string;
    }

    @Override
    public final void run() {
        DialogHelper.showErrorDialog(this.owner.approach.activity, message + this.owner.approach.getResources().getString(R.string.error_sea));
    }
}
