/*
 * Runnable that StateUpdater posts for landing selection 2; it shows a notice dialog with the
 * localized functionality advice, without any landing summary.
 */
package com.solvovio.earthapproachdemo;

final class FunctionalityNotice implements Runnable {
    final StateUpdater owner;

    FunctionalityNotice(StateUpdater stateUpdater){
        this.owner = stateUpdater;
    }

    @Override
    public final void run() {
        DialogHelper.showNoticeDialog(this.owner.approach.activity, this.owner.approach.getResources().getString(R.string.notice_advise_functionality));
    }
}
