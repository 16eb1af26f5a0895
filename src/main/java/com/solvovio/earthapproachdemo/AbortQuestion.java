/*
 * Runnable that StateUpdater posts when the landing selection matches no outcome; it resets dialog
 * state, then asks the abort question.
 */
package com.solvovio.earthapproachdemo;

final class AbortQuestion implements Runnable {
    final StateUpdater owner;

    AbortQuestion(StateUpdater stateUpdater){
        this.owner = stateUpdater;
    }

    @Override
    public final void run() {
        DialogHelper.resetDialogState();
        DialogHelper.showQuestionDialog(this.owner.approach.activity, this.owner.approach.getResources().getString(R.string.question_abort));
    }
}
