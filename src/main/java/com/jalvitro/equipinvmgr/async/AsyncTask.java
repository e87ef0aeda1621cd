/*
 * Runs a task in three stages using an ExecutorService and a main-thread Handler. execute runs
 * AsyncRunnable on a new single-thread executor: onPreExecute is posted to the main thread and
 * awaited, doInBackground runs on the worker, and onPostExecute is posted back with the stored
 * result. awaitExecute blocks the caller instead and runs the pre and post hooks on the calling
 * thread. Both paths check the volatile canceled flag between stages and call onCanceled at the
 * end when it is set.
 */
package com.jalvitro.equipinvmgr.async;

import android.os.Handler;
import android.os.Looper;

import com.jalvitro.equipinvmgr.common.ThreadUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * 非同期処理に関するクラス
 * <p>
 * [onPreExecute]と[onPostExecute]はメインスレッドで、
 * [doInBackground]は別スレッドで実行される
 * </p>
 *
 * @param <Params>   実行時のメソッドパラメータ
 * @param <Progress> 進捗を表す値のタイプ
 * @param <Result>   実行処理の結果を表すデータタイプ
 */
public class AsyncTask<Params, Progress, Result>
{
    // スレッドキャンセル
    private volatile boolean canceled = false;

    // doInBackGroundの処理結果を格納する
    private Result result;

    /**
     * キャンセルフラグを取得
     *
     * @return 現在の処理がキャンセルされているか
     */
    public boolean isCanceled()
    {
        return canceled;
    }

    /**
     * 処理をスタートする
     *
     * @param params 可変長のパラメーター
     */
    public void execute(Params... params)
    {
        // スレッドを開始
        try
        {
            // A new executor is made per call. shutdown lets the submitted runnable finish and
            // then frees the thread, and exceptions inside the runnable are handled there, not by
            // this catch.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new AsyncRunnable(params));
            executor.shutdown();
        }
        catch (Exception e)
        {
            onException(e);
        }
    }

    /**
     * 処理をスタートし、完了まで待機する
     *
     * @param params 可変長のパラメーター
     * @return 処理結果（キャンセル・例外時はnull）
     */
    public Result awaitExecute(Params... params)
    {
        // This local stays null unless every stage completes without a cancel, so a cancelled or
        // failed run returns null even when the field holds a background result.
        Result result = null;
        try
        {
            // 非同期処理前処理
            onPreExecute();

            // キャンセル
            if (canceled)
                return null;

            // 非同期処理中に時間の掛かる処理を行う
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<Result> task = executor.submit(new AsyncCallable(params));
            executor.shutdown();
            // get blocks the calling thread until doInBackground finishes; a failure there arrives
            // as an ExecutionException and goes to onException.
            this.result = task.get();

            // キャンセル
            if (canceled)
                return null;

            // 非同期処理後処理
            onPostExecute(this.result);

            // キャンセル
            if (canceled)
                return null;

            result = this.result;
        }
        catch (Exception e)
        {
            onException(e);
        }
        finally
        {
            // キャンセル
            if (canceled)
                onCanceled();
        }
        return result;
    }

    /**
     * 非同期処理中に進捗があった場合呼ばれる
     * publishProgress()から呼ばれる
     *
     * @param values 進捗値
     */
    protected void onProgressUpdate(Progress... values)
    {
    }

    /**
     * スレッド中に他のメソッドを呼び出して進捗全体状況を通知する
     *
     * @param values 可変長パラメーター
     */
    protected void publishProgress(Progress... values)
    {
        // Values are delivered later on the main thread, so the worker does not wait for
        // onProgressUpdate.
        new Handler(Looper.getMainLooper()).post(()->onProgressUpdate(values));
    }

    /**
     * スレッドをキャンセルする
     */
    public void cancel()
    {
        this.canceled = true;
        // The caller is held for 300 ms after the flag is set. The worker is not interrupted; it
        // only sees the flag at its next check.
        ThreadUtil.sleep(300);
    }

    /**
     * 非同期処理前処理
     */
    protected void onPreExecute()
    {
    }

    /**
     * 非同期処理中に実行される処理
     *
     * @param args 可変長引数
     * @return 処理結果
     */
    protected Result doInBackground(Params... args)
    {
        return null;
    }

    /**
     * 非同期処理後処理
     *
     * @param result 非同期処理後処理の結果
     */
    protected void onPostExecute(Result result)
    {
    }

    /**
     * スレッド中に例外が発生した場合これを呼び出す
     */
    protected void onException(Exception e)
    {
    }
    /**
     * スレッドをキャンセルした場合これを呼び出す
     */
    protected void onCanceled()
    {
    }

    /**
     * メインスレッドに処理を送る Runnable
     */
    private class AsyncRunnable implements Runnable
    {
        private Params[] params;
        Handler handler = new Handler(Looper.getMainLooper());

        public AsyncRunnable(Params... params)
        {
            this.params = params;
        }

        @Override
        public void run()
        {
            try
            {
                // 非同期処理前処理（メインスレッドで終わるまで待つ）
                FutureTask<Void> pre = new FutureTask<>(() -> onPreExecute(), null);
                handler.post(pre);
                // Blocks the worker until the main thread has run onPreExecute, so doInBackground
                // never starts before it finishes. An exception thrown there comes back from get.
                pre.get();

                // キャンセル
                if (canceled)
                    return;

                // 非同期処理中に時間の掛かる処理を行う
                result = doInBackground(params);

                // キャンセル
                if (canceled)
                    return;

                // 非同期処理後処理
                handler.post(() -> onPostExecute(result));

                // キャンセル
                if (canceled)
                    return;

            }
            catch (Exception e)
            {
                // Runs on the worker thread, as does the onCanceled call in the finally block.
                onException(e);
            }
            finally
            {
                // キャンセル
                if (canceled)
                    onCanceled();
            }
        }
    }

    /**
     * doInBackgroundを実行する Callable
     */
    private class AsyncCallable implements Callable<Result>
    {
        private Params[] params;

        public AsyncCallable(Params... params)
        {
            this.params = params;
        }

        @Override
        public Result call() throws Exception
        {
            return doInBackground(params);
        }
    }
}
