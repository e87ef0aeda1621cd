/*
 * Builds a form dialog of captioned text boxes and spinners and hands the entered values to a
 * callback. Callers chain addEditText and addSpinner. Each call inflates a row, keeps the row view
 * in inputFields for layout, and keeps the editable widget in inputItems under its key.
 * setDialogContent later attaches the rows. The input button then gathers each widget's current
 * text or selected item into a key-to-string map, passes it to onInputListener and dismisses. A
 * static instance field holds the first registered dialog until it is dismissed, and a dialog
 * built while one is registered is flagged through shouldClose instead.
 */
package com.jalvitro.equipinvmgr.dialog.inputter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.common.ContextListener;
import com.jalvitro.equipinvmgr.common.SpinnerUtil;
import com.jalvitro.equipinvmgr.dialog.DialogBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入力値を受け取るダイアログ
 */
public class InputDialog extends DialogBase {

    /**
     * Row views in the order they were added; they are only read when setDialogContent builds the
     * layout, so rows must be added before that.
     */
    private final List<View> inputFields = new ArrayList<>();
    /**
     * Keyed widgets read by the clear and input buttons; a repeated key replaces the earlier
     * widget here while both rows stay in inputFields, so only the later one is cleared or
     * reported.
     */
    private final Map<String, View> inputItems = new HashMap<>();
    private final String title;
    private final onInputListener onInputListener;

    /**
     * ---------------------------------------------------------------
     * シングルトンパターン
     * ---------------------------------------------------------------
     */

    private static InputDialog instance;

    /**
     * The no-arg form leaves the dialog with an empty title and no listener, marks it to close and
     * does not register it as the instance.
     */
    public InputDialog() {
        shouldClose = true;
        title = "";
        onInputListener = null;
    }

    private static void setInstance(InputDialog instance) {
        InputDialog.instance = instance;
    }

    private static boolean hasInstance() {
        return instance != null;
    }

    private static void clearInstance() {
        setInstance(null);
    }

    /**
     * ---------------------------------------------------------------
     * コンストラクタ
     * ---------------------------------------------------------------
     */

    /**
     * コンストラクタ
     *
     * @param title ダイアログタイトル
     */
    public InputDialog(String title, onInputListener onInputListener) {
        // Only a dialog created while none is registered becomes the instance; any later one is
        // flagged through shouldClose and leaves the registration as it is.
        if (hasInstance()) {
            shouldClose = true;
        } else {
            setInstance(this);
        }
        this.title = title;
        this.onInputListener = onInputListener;
        // The inflater is taken from the main context so rows can be inflated in the builder
        // calls, before the dialog's own view exists.
        inflater = (LayoutInflater) ContextListener.getMainContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * テキストボックスを追加する
     *
     * @param key         テキストボックスのキー
     * @param title       テキストボックスの見出し部分に表示するテキスト
     * @param value       テキストボックスに初期値として表示する値
     * @param placeholder テキストボックスが空のときに表示するヒント
     */
    public InputDialog addEditText(String key, String title, String value, String placeholder) {
        View inputItem = inflater.inflate(R.layout.input_item_edit_text, null);
        TextView tvTitle = inputItem.findViewById(R.id.tv_caption);
        EditText etValue = inputItem.findViewById(R.id.et_value);

        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (etValue != null) {
            etValue.setHint(placeholder);
            etValue.setText(value);
            // The widget is registered only when the row layout contains et_value; otherwise the
            // row is still shown but contributes no value.
            inputItems.put(key, etValue);
        }

        inputFields.add(inputItem);

        return this;
    }

    /**
     * リストボックスを追加する
     *
     * @param key   リストボックスのキー
     * @param title リストボックスの見出し部分に表示するテキスト
     * @param value リストボックスの初期値
     * @param items リストボックスに表示する要素
     * @return このダイアログ
     */
    public InputDialog addSpinner(String key, String title, String value, List<String> items) {
        View inputItem = inflater.inflate(R.layout.input_item_spinner, null);
        TextView tvTitle = inputItem.findViewById(R.id.tv_caption);
        Spinner spnValue = inputItem.findViewById(R.id.spn_value);

        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (spnValue != null) {
            // SpinnerUtil fills the spinner with items and applies value as the initial choice.
            SpinnerUtil.setItems(spnValue, items, value);
            inputItems.put(key, spnValue);
        }

        inputFields.add(inputItem);

        return this;
    }

    @Override
    protected void onDismiss() {
        // Releasing the static slot lets the next InputDialog register itself.
        clearInstance();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_inputter;
    }

    @Override
    protected void setDialogContent() {
        setDialogTitle();

        createInputField();

        Button btnClear = view.findViewById(R.id.btn_clear);
        if (btnClear != null)
            btnClear.setOnClickListener(this::onClickButtonClear);

        Button btnInput = view.findViewById(R.id.btn_input);
        if (btnInput != null)
            btnInput.setOnClickListener(this::onClickButtonInput);
    }

    private void setDialogTitle() {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    private void createInputField() {
        LinearLayout linearLayout = view.findViewById(R.id.ll_input_field);
        for (View inputField : inputFields) {
            linearLayout.addView(inputField);
        }
    }

    private void onClickButtonClear(View view) {
        // Text boxes are emptied and spinners go back to their first item, not to the initial
        // value given to addSpinner.
        for (Map.Entry<String, View> entry : inputItems.entrySet()) {
            if (entry.getValue() instanceof EditText) {
                ((EditText) entry.getValue()).setText("");
            } else if (entry.getValue() instanceof Spinner) {
                ((Spinner) entry.getValue()).setSelection(0);
            }
        }
    }

    private void onClickButtonInput(View view) {
        // HashMap keeps no order, so the listener should look values up by key; for example,
        // addEditText("name", ...) with "A" typed gives {"name"="A"}.
        Map<String, String> inputs = new HashMap<>();
        for (Map.Entry<String, View> entry : inputItems.entrySet()) {
            if (entry.getValue() instanceof EditText) {
                inputs.put(entry.getKey(), ((EditText) entry.getValue()).getText().toString());
            } else if (entry.getValue() instanceof Spinner) {
                inputs.put(entry.getKey(), ((Spinner) entry.getValue()).getSelectedItem().toString());
            }
        }

        if (onInputListener != null)
            onInputListener.onInput(inputs);

        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing; the listener is only called from this button.
        dialog.dismiss();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected boolean isCanceledOnBackPressed() {
        return true;
    }

    public interface onInputListener {
        void onInput(Map<String, String> inputs);
    }

}
