/*
 * Cancels the alert dialog currently held in DialogHelper.alertDialog when the notice dialog's Ok
 * button is clicked.
 */
package com.solvovio.earthapproachdemo;

import android.content.DialogInterface;

final class NoticeDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DialogHelper.alertDialog.cancel();
    }
}
