/*
 * Shows an icon-prefixed title, a message and two buttons whose labels default to はい and いいえ. The
 * builder setters store the labels and optional Runnables, and setDialogContent binds them to the
 * buttons. A click on either button runs its callback, if one is set, and then dismisses.
 */
package com.jalvitro.equipinvmgr.dialog.message;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.resources.Resources;

public class MessageDoubleButtonDialog extends MessageDialogBase {

    private String btnPositiveText = "はい";

    private String btnNeutralText = "いいえ";

    /**
     * Either callback may stay null, and that button then only dismisses.
     */
    private Runnable rPositive = null;
    private Runnable rNeutral = null;

    public MessageDoubleButtonDialog setTextPositive(String btnPositiveText) {
        this.btnPositiveText = btnPositiveText;
        return this;
    }

    public MessageDoubleButtonDialog setEventPositive(Runnable positiveEvent) {
        rPositive = positiveEvent;
        return this;
    }

    public MessageDoubleButtonDialog setTextNeutral(String btnNeutralText) {
        this.btnNeutralText = btnNeutralText;
        return this;
    }

    public MessageDoubleButtonDialog setEventNeutral(Runnable neutralEvent) {
        rNeutral = neutralEvent;
        return this;
    }

    public MessageDoubleButtonDialog() {
    }

    public MessageDoubleButtonDialog(int icon, String title, String message) {
        super(icon, title, message);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_double_button;
    }

    @Override
    protected void setDialogContent() {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // Resources.getDrawable may return null, and the title is then shown as text alone.
            Drawable icon = Resources.getDrawable(this.icon);
            if (icon != null) {
                // The icon is sized as a square of the btn_icon dimension;
                // setCompoundDrawablesRelative draws it at these bounds.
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
            // The label is fixed when content is built, but rPositive is read at click time, so a
            // callback set afterward still runs.
            btnPositive.setOnClickListener(v -> {
                if (rPositive != null) {
                    rPositive.run();
                }
                dismiss();
            });
        }

        Button btnNeutral = view.findViewById(R.id.btn_neutral);
        if (btnNeutral != null) {
            btnNeutral.setText(btnNeutralText);
            // The neutral button works the same way with its own label and callback.
            btnNeutral.setOnClickListener(v -> {
                if (rNeutral != null) {
                    rNeutral.run();
                }
                dismiss();
            });
        }
    }
}
