/*
 * Runnable that StateUpdater posts for landing selection 1, after recording the reached code; it
 * shows the landing summary followed by the localized success notice.
 */
package com.solvovio.earthapproachdemo;

final class SuccessNotice implements Runnable {
    private final String message;
    final StateUpdater owner;

    SuccessNotice(StateUpdater stateUpdater, String string){
        this.owner = stateUpdater;
        this.message = string;
    }

    @Override
    public final void run() {
        DialogHelper.showNoticeDialog(this.owner.approach.activity, message + this.owner.approach.getResources().getString(R.string.notice_success));
    }
}
