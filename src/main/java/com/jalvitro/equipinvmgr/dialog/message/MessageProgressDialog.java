/*
 * Shows a message while one or more tasks run and closes itself once each task has reported
 * completion through finishTask. It keeps one flag per expected task, sets them to true one at a
 * time and dismisses when all are true. The cancel button and the back key are available only when
 * the dialog is built as cancelable.
 */
package com.jalvitro.equipinvmgr.dialog.message;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvitro.equipinvmgr.R;

import java.util.Arrays;
import java.util.List;

public class MessageProgressDialog extends MessageDialogBase {

    /**
     * A fixed-size list from Arrays.asList: set works, but add or remove would throw. The no-arg
     * constructor leaves it unset.
     */
    private List<Boolean> taskFinishedFlags;

    private String btnNeutralText = "CANCEL";

    private Runnable rNeutral = null;
    private final boolean IS_CANCELABLE;

    @Override
    protected boolean isCanceledOnBackPressed() {
        return IS_CANCELABLE;
    }

    /**
     * For example, taskCount 3 gives [false, false, false]; a negative count throws
     * NegativeArraySizeException.
     */
    private void InitializeTaskFinishedFlags(int taskCount){
        Boolean[] booleanArray = new Boolean[taskCount];
        Arrays.fill(booleanArray, false);
        taskFinishedFlags = Arrays.asList(booleanArray);
    }

    public void finishTask(){
        //未通知のタスクを通知済みに更新
        for(int i = 0; i < taskFinishedFlags.size(); i++){
            if (!taskFinishedFlags.get(i)) {
                taskFinishedFlags.set(i, true);
                break;
            }
        }
        //すべてのタスクが完了したらダイアログを閉じる
        if(isFinishAllTask()){
            dismiss();
        }
    }

    public boolean isFinishAllTask(){
        return taskFinishedFlags.stream().allMatch(s -> s);
    }

    public MessageProgressDialog() {
        //進捗確認ダイアログはキャンセル不可
        IS_CANCELABLE = false;
    }

    public MessageProgressDialog(String message, boolean isCancelable){
        super(0, null, message);
        //進捗確認ダイアログはキャンセル可否を選択可能
        IS_CANCELABLE = isCancelable;
        // This form expects a single finishTask call.
        InitializeTaskFinishedFlags(1);
    }

    public MessageProgressDialog(String message, boolean isCancelable, int taskCount){
        super(0, null, message);
        //進捗確認ダイアログはキャンセル可否を選択可能
        IS_CANCELABLE = isCancelable;
        InitializeTaskFinishedFlags(taskCount);
    }

    public MessageProgressDialog setTextNeutral(String btnNeutralText) {
        this.btnNeutralText = btnNeutralText;
        return this;
    }

    public MessageProgressDialog setEventNeutral(Runnable neutralEvent) {
        rNeutral = neutralEvent;
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_progress;
    }

    @Override
    protected void setDialogContent() {
        TextView tvMessage = view.findViewById(R.id.tv_message);
        if (tvMessage != null) {
            tvMessage.setText(message);
        }

        Button btnNeutral = view.findViewById(R.id.btn_neutral);
        if (btnNeutral != null) {
            btnNeutral.setText(btnNeutralText);
            btnNeutral.setOnClickListener(v -> {
                if (rNeutral != null) {
                    rNeutral.run();
                }
                dismiss();
            });
            // GONE hides the button without leaving space for it on a non-cancelable dialog; when
            // it is shown, its callback runs before dismissal.
            btnNeutral.setVisibility(IS_CANCELABLE ? View.VISIBLE : View.GONE);
        }
    }
}
