/*
 * Runs one or more Runnables on a background thread, optionally with a progress dialog, success
 * and cancel dialogs, and pre, post, cancel and finally hooks set through chained setters before
 * execute. onPreExecute shows the progress dialog and then runs pre, and doInBackground runs the
 * tasks in order. A normal finish goes through onPostExecute, while a cancel or a thrown exception
 * ends in onCanceled. Both endings dismiss the progress dialog and run the finally hook.
 */
package com.jalvitro.equipinvmgr.async;

import com.jalvitro.equipinvmgr.dialog.message.MessageProgressDialog;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;

public class AsyncProcessor extends AsyncTask<Runnable, Void, Void>
{
    // メッセージダイアログ
    private MessageProgressDialog progressDialog;

    // ダイアログ表示処理
    private Runnable showProgressDialog;
    /**
     * Each dialog runner stays null until its setter is called, and null means that dialog is not
     * shown.
     */
    private Runnable showSuccessDialog;
    private Runnable showCancelDialog;

    // 各段階で実行される処理
    private Runnable pre;
    private Runnable post;
    private Runnable cancel;
    private Runnable _finally;

    // エラーイベント
    private OnCatchException onCatchException = e -> DialogCreator.createErrorDialog("実行エラー", "処理の実行中にエラーが発生しました。\n\n" + e.getMessage()).show();

    /**
     * 処理を実行する前に実行される処理
     * <p>
     * 読み込み中ダイアログの表示と事前処理を行う
     * </p>
     */
    @Override
    protected void onPreExecute()
    {
        if (showProgressDialog != null)
            showProgressDialog.run();

        if (pre != null)
            pre.run();
    }

    /**
     * [onPreExecute]の後に**非同期**で実行する処理
     * <p>
     * ※処理中に例外を送出してもcatchされる
     * ※この処理はコンテキストを参照できないので処理中に画面表示を行うことが出来ない
     * </p>
     */
    @Override
    protected Void doInBackground(Runnable... processes)
    {
        try
        {
            for (Runnable process : processes)
            {
                // Cancellation is checked only between tasks, so a running task is never
                // interrupted: a cancel during task one stops the run before task two.
                if (isCanceled())
                {
                    onCanceled();
                    return null;
                }
                process.run();
            }
        }
        catch (Exception e)
        {
            // Setting the handler to null silences the error. Either way cancel() follows, so the
            // run ends through onCanceled instead of onPostExecute.
            if (onCatchException != null)
                onCatchException.catchException(e);
            // cancel() also makes this background thread sleep for 300 ms before returning.
            cancel();
        }
        return null;
    }

    /**
     * 正常に処理が完了した時に実行される処理（結果を処理する）
     * <p>
     * ※キャンセルされた場合は呼び出されない
     * </p>
     */
    @Override
    protected void onPostExecute(Void result)
    {
        // Testing the runner is enough because setProgressMessage sets it and progressDialog
        // together, so a non-null runner means a dialog exists to dismiss.
        if (showProgressDialog != null)
            progressDialog.dismiss();

        if (showSuccessDialog != null)
            showSuccessDialog.run();

        if (post != null)
            post.run();

        if (_finally != null)
            _finally.run();
    }

    /**
     * キャンセル時の処理
     */
    @Override
    protected void onCanceled()
    {
        // Called by the base class when the cancel flag is set after a run, and also directly by
        // doInBackground when it finds the flag between tasks. With execute, both calls happen on
        // the worker thread.
        if (showProgressDialog != null)
            progressDialog.dismiss();

        if (showCancelDialog != null)
            showCancelDialog.run();

        if (cancel != null)
            cancel.run();

        if (_finally != null)
            _finally.run();
    }

    /**
     * 読み込み中に表示されるダイアログパラメータの設定
     *
     * @param message    読み込み中に表示されるメッセージ
     * @param cancelable キャンセル可否
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setProgressMessage(String message, boolean cancelable)
    {
        // The dialog is created when this setter is called, not when the task starts, and calling
        // the setter again replaces it.
        progressDialog = DialogCreator.createProgressDialog(message, cancelable);
        showProgressDialog = () -> progressDialog.show();
        return this;
    }

    /**
     * 処理開始時に実行される処理の設定
     *
     * @param p 処理開始時に実行される処理
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setPreProcess(Runnable p)
    {
        pre = p;
        return this;
    }

    /**
     * 正常に終了した場合に実行される処理の設定
     *
     * @param p 正常に終了した場合に実行される処理
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setPostProcess(Runnable p)
    {
        post = p;
        return this;
    }

    /**
     * キャンセルされた場合に実行される処理の設定
     *
     * @param p キャンセルされた場合に実行される処理
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setCancelProcess(Runnable p)
    {
        cancel = p;
        return this;
    }

    /**
     * 最終処理を設定
     *
     * @param p 最終処理
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setFinallyProcess(Runnable p)
    {
        _finally = p;
        return this;
    }

    /**
     * エラー発生時のイベントの設定
     *
     * @param e エラーイベント
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setOnCatchException(OnCatchException e)
    {
        onCatchException = e;
        return this;
    }

    /**
     * 処理が成功した時に表示するポップアップ設定
     *
     * @param title              タイトル
     * @param message            メッセージ
     * @param onClickPositiveBtn [OK]ボタンクリック時に実行する処理
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setPostMessage(String title, String message, Runnable onClickPositiveBtn)
    {
        // The dialog is built inside the runner, so it is created only on a successful finish. The
        // OK action is wrapped so that a null callback is allowed.
        showSuccessDialog = () -> DialogCreator.createInformationDialog(title, message, () ->
        {
            if (onClickPositiveBtn != null)
                onClickPositiveBtn.run();
        }).show();
        return this;
    }

    /**
     * 処理が成功した時に表示するポップアップ設定
     *
     * @param title   タイトル
     * @param message メッセージ
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setPostMessage(String title, String message)
    {
        return setPostMessage(title, message, null);
    }

    /**
     * 処理が中断された時に表示するポップアップ設定
     *
     * @param title              提示するタイトル
     * @param message            提示するメッセージ
     * @param onClickPositiveBtn [OK]ボタンクリック時に実行する処理
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setCancelMessage(String title, String message, Runnable onClickPositiveBtn)
    {
        // Built only when onCanceled runs, with the same null-tolerant OK wrapper.
        showCancelDialog = () -> DialogCreator.createWarningDialog(title, message, () ->
        {
            if (onClickPositiveBtn != null)
                onClickPositiveBtn.run();
        }).show();
        return this;
    }

    /**
     * 処理が中断された時に表示するポップアップ設定
     *
     * @param title   タイトル
     * @param message メッセージ
     * @return 自分自身のインスタンス
     */
    public AsyncProcessor setCancelMessage(String title, String message)
    {
        return setCancelMessage(title, message, null);
    }

    /**
     * 処理中に例外が起こった場合のイベントインターフェース
     */
    public interface OnCatchException
    {
        /**
         * @param e 例外
         */
        void catchException(Exception e);
    }
}
