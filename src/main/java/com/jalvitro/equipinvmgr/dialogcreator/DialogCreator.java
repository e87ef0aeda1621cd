/*
 * Builds ready-made message dialogs: each factory picks an icon resource for its kind
 * (information, warning, error, confirm) and passes title and message through. The overloads
 * taking a Runnable attach it as the positive-button action via setEventPositive. The dialog is
 * returned without being shown, so callers call show() themselves, as the default error handler in
 * HttpAsync does.
 */
package com.jalvitro.equipinvmgr.dialogcreator;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.dialog.message.MessageDoubleButtonDialog;
import com.jalvitro.equipinvmgr.dialog.message.MessageProgressDialog;
import com.jalvitro.equipinvmgr.dialog.message.MessageSingleButtonDialog;

public class DialogCreator {

    public static MessageSingleButtonDialog createInformationDialog(String title, String message) {
        return new MessageSingleButtonDialog(R.drawable.ic_info, title, message);
    }

    public static MessageSingleButtonDialog createInformationDialog(String title, String message, Runnable rPositive) {
        return new MessageSingleButtonDialog(R.drawable.ic_info, title, message).setEventPositive(rPositive);
    }

    public static MessageSingleButtonDialog createWarningDialog(String title, String message) {
        return new MessageSingleButtonDialog(R.drawable.ic_warning, title, message);
    }

    public static MessageSingleButtonDialog createWarningDialog(String title, String message, Runnable rPositive) {
        return new MessageSingleButtonDialog(R.drawable.ic_warning, title, message).setEventPositive(rPositive);
    }

    public static MessageSingleButtonDialog createErrorDialog(String title, String message) {
        return new MessageSingleButtonDialog(R.drawable.ic_error, title, message);
    }

    public static MessageSingleButtonDialog createErrorDialog(String title, String message, Runnable rPositive) {
        return new MessageSingleButtonDialog(R.drawable.ic_error, title, message).setEventPositive(rPositive);
    }

    /**
     * The confirm dialog has two buttons, but only the positive action is set here; this factory
     * attaches nothing to the other button.
     */
    public static MessageDoubleButtonDialog createConfirmDialog(String title, String message, Runnable rPositive) {
        return new MessageDoubleButtonDialog(R.drawable.ic_confirm, title, message).setEventPositive(rPositive);
    }

    public static MessageProgressDialog createProgressDialog(String text, boolean isCancelable, int maxProgressNum) {
        return new MessageProgressDialog(text, isCancelable, maxProgressNum);
    }

    /**
     * Uses a maximum progress count of 1, so callers with a single unit of work need not pass a
     * count.
     */
    public static MessageProgressDialog createProgressDialog(String text, boolean isCancelable) {
        return createProgressDialog(text, isCancelable, 1);
    }

}
