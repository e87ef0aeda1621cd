/*
 * Holds the icon, title and message for message dialogs, and subclasses supply the layout and
 * build content from these fields. Outside taps never cancel these dialogs, and the back key
 * cancels them unless a subclass overrides it.
 */
package com.jalvitro.equipinvmgr.dialog.message;

import com.jalvitro.equipinvmgr.dialog.DialogBase;

public abstract class MessageDialogBase extends DialogBase {

    protected int icon;
    protected String title;
    protected String message;

    public MessageDialogBase() {
        shouldClose = true;
    }

    public MessageDialogBase(int icon, String title, String message) {
        this.icon = icon;
        this.title = title;
        this.message = message;
    }

    @Override
    protected abstract int getLayout();

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isCanceledOnBackPressed() {
        return true;
    }
}
