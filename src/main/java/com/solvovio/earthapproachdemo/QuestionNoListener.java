/*
 * Stores NO as the abort question's answer, read back through DialogHelper.getDialogState, and
 * cancels the shared dialog.
 */
package com.solvovio.earthapproachdemo;

import android.content.DialogInterface;

final class QuestionNoListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The flight goes on.
        DialogHelper.dialogState = DialogState.NO;
        DialogHelper.alertDialog.cancel();
    }
}
