/*
 * Shows an icon-prefixed title, a message and one button labelled OK by default. setTextPositive
 * and setEventPositive store the label and an optional Runnable, and setDialogContent applies
 * them. A click runs the Runnable, if one is set, and then dismisses.
 */
package com.jalvitro.equipinvmgr.dialog.message;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.resources.Resources;

public class MessageSingleButtonDialog extends MessageDialogBase {

    private String btnPositiveText = "OK";

    private Runnable rPositive = null;

    public MessageSingleButtonDialog setTextPositive(String btnPositiveText) {
        this.btnPositiveText = btnPositiveText;
        return this;
    }

    public MessageSingleButtonDialog setEventPositive(Runnable positiveEvent) {
        rPositive = positiveEvent;
        return this;
    }

    public MessageSingleButtonDialog() {
    }

    public MessageSingleButtonDialog(int icon, String title, String message) {
        super(icon, title, message);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_single_button;
    }

    @Override
    protected void setDialogContent() {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // When the drawable is null, the title is left as plain text.
            Drawable icon = Resources.getDrawable(this.icon);
            if (icon != null) {
                // Bounds are set before setCompoundDrawablesRelative, which draws the icon at
                // those bounds, here a square of the btn_icon size.
                int iconSize = (int) Resources.getDimension(R.dimen.btn_icon);
                icon.setBounds(0, 0, iconSize, iconSize);
                tvTitle.setCompoundDrawablesRelative(icon, null, null, null);
            }
            tvTitle.setText(title);
        }

        TextView tvMessage = view.findViewById(R.id.tv_message);
        if (tvMessage != null) {
            tvMessage.setText(message);
        }

        Button btnPositive = view.findViewById(R.id.btn_positive);
        if (btnPositive != null) {
            btnPositive.setText(btnPositiveText);
            // The label is applied when content is built, while rPositive is read at click time,
            // so setEventPositive still takes effect when called afterward.
            btnPositive.setOnClickListener(v -> {
                if (rPositive != null) {
                    rPositive.run();
                }
                dismiss();
            });
        }
    }

}
