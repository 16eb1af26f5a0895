package com.solvovio.earthapproachdemo;

import android.content.DialogInterface;

final class QuestionYesListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The abort is confirmed: the flight ends through StateUpdater's selection 2.
        DialogHelper.dialogState = DialogState.YES;
        DialogHelper.alertDialog.cancel();
        GameState.selection = 2;
        GameState.animationCallback.run();
    }
}
