/*
 * Shows Android progress, error, notice, warning and yes/no question dialogs through static
 * methods, keeping the latest alert dialog and the one progress dialog in static fields. Each
 * alert method builds a new dialog from the given context and stores it in alertDialog before
 * setting its title, message and buttons. The Ok listeners then cancel whatever alertDialog holds
 * when clicked. showQuestionDialog resets dialogState to NONE, and getDialogState returns whatever
 * it holds afterwards.
 */
package com.solvovio.earthapproachdemo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

public final class DialogHelper {
    /**
     * Package-private so the listener classes can reach it; every show method overwrites it, so
     * only the most recent alert stays reachable.
     */
    static AlertDialog alertDialog;
    static DialogState dialogState;
    static WindowManager.LayoutParams layoutParams;
    /**
     * Null until showProgress runs, so setProgressMessage must not be called before it.
     */
    private static ProgressDialog progressDialog;

    public static void resetDialogState() {
        dialogState = DialogState.NONE;
    }

    public static void showProgress(Context context, String message) {
        // A new dialog replaces the reference on each call, so an earlier one still on screen can
        // no longer be hidden through this class.
        DialogHelper.progressDialog = new ProgressDialog(context);
        DialogHelper.progressDialog.setIndeterminate(true);
        // Not cancelable, so only hideProgress removes it.
        DialogHelper.progressDialog.setCancelable(false);
        DialogHelper.progressDialog.setMessage(message);
        DialogHelper.progressDialog.show();
    }

    public static void setProgressMessage(String message) {
        DialogHelper.progressDialog.setMessage(message);
    }

    public static DialogState getDialogState() {
        return DialogHelper.dialogState;
    }

    public static void showErrorDialog(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        DialogHelper.alertDialog = dialog;
        // The title string is read through the new dialog's own context.
        DialogHelper.alertDialog.setTitle(dialog.getContext().getString(R.string.messagebox_error_title));
        DialogHelper.alertDialog.setMessage(message);
        DialogHelper.alertDialog.setButton("Ok", new ErrorDialogListener());
        DialogHelper.alertDialog.show();
    }

    public static void hideProgress() {
        if (DialogHelper.progressDialog != null) {
            // hide leaves the field pointing at the same dialog, so later setProgressMessage calls
            // still succeed.
            DialogHelper.progressDialog.hide();
        }
    }

    public static void showNoticeDialog(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        DialogHelper.alertDialog = dialog;
        DialogHelper.alertDialog.setTitle(dialog.getContext().getString(R.string.messagebox_notice_title));
        DialogHelper.alertDialog.setMessage(message);
        DialogHelper.alertDialog.setButton("Ok", new NoticeDialogListener());
        DialogHelper.alertDialog.show();
    }

    public static void showQuestionDialog(Context context, String message) {
        // Cleared before the dialog is built, so a value left by an earlier question is not read
        // as this one's answer.
        DialogHelper.dialogState = DialogState.NONE;
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        DialogHelper.alertDialog = dialog;
        DialogHelper.alertDialog.setTitle(dialog.getContext().getString(R.string.messagebox_question_title));
        DialogHelper.alertDialog.setMessage(message);
        DialogHelper.alertDialog.setButton(DialogHelper.alertDialog.getContext().getString(R.string.messagebox_yes_button), new QuestionYesListener());
        DialogHelper.alertDialog.setButton2(DialogHelper.alertDialog.getContext().getString(R.string.messagebox_no_button), new QuestionNoListener());
        DialogHelper.alertDialog.show();
    }

    private static void dismissDialog() {
        DialogHelper.alertDialog.dismiss();
    }

    private static void showWarningDialog(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        DialogHelper.alertDialog = dialog;
        DialogHelper.alertDialog.setTitle(dialog.getContext().getString(R.string.messagebox_warning_title));
        DialogHelper.alertDialog.setMessage(message);
        DialogHelper.alertDialog.setButton("Ok", new WarningDialogListener());
        DialogHelper.alertDialog.show();
    }
}
