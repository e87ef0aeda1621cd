package com.jalvitro.equipinvmgr.reader.scaneventprocessor;

import com.jalvitro.equipinvmgr.async.AsyncProcessor;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;

/**
 * Zebraリーダーのタスクを順々に実行するクラス
 */
public class ScanEventProcessor
{
    /** 実行するコマンドのキュー **/
    private static final Queue<ScanEvent> scanEvents = new ConcurrentLinkedQueue<>();
    /** 実行中かどうか **/
    private static volatile boolean isExecuting = false;
    /** 中断スイッチ **/
    private static volatile boolean isAbort = false;

    /**
     * 棚卸タスクをキューイングする
     * @param epc EPCコード
     * @param rssi 電波強度
     * @param onInventory 実際に実行する命令
     */
    public static void queueTaskInventory(String epc, short rssi, TaskInventory.OnInventory onInventory) {
        // Only appends; nothing runs until startUpProcessor has started the worker loop.
        scanEvents.add(new TaskInventory(epc, rssi, onInventory));
    }

    /**
     * 検索タスクをキューイングする
     * @param dist 識別ポイントまでの概算距離
     * @param onLocationing 実際に実行する命令
     */
    public static void queueTaskLocationing(int dist, TaskLocationing.OnLocationing onLocationing) {
        scanEvents.add(new TaskLocationing(dist, onLocationing));
    }

    /**
     * タスクを中断する
     */
    private static void abort() {
        isAbort = true;
    }

    public static void startUpProcessor() {
        if (!isExecuting) {
            // The isExecuting check keeps a second worker loop from starting while one is running
            // or queued; the flags are set here, before the worker starts.
            isExecuting = true;
            isAbort = false;
            new AsyncProcessor().execute(ScanEventProcessor::executeAllTasks);
        }
    }

    public static void shutDownProcessor() {
        abort();
    }

    /**
     * 中断されるまでキューされたタスクを実行し続ける
     */
    private static synchronized void executeAllTasks() {
        try {
            // Events queued before the worker starts are dropped here, so only events added after
            // startup are run.
            clearAllTasks();
            // Busy loop: it keeps polling an empty queue until abort is requested, then exits.
            while (!isAbort) {
                // The size is read again on each pass while polling shrinks the queue, so a pass
                // may run only part of the events; the outer loop picks up the rest.
                for (int i = 0; i < scanEvents.size() && !isAbort; i++) {
                    ScanEvent evt = scanEvents.poll(); // キューの先頭をpull
                    if(evt != null) evt.executeTask();
                }
            }
        }
        catch (Exception ex) {
            // An exception thrown by one event ends the whole loop; the processor stays stopped
            // until startUpProcessor is called again.
            DialogCreator.createErrorDialog("Zebraリーダー スキャンイベント実行失敗",
                    "Zebraリーダー スキャンイベントの実行に失敗しました。\n\n" + ex.getMessage()
            ).show();
        }
        finally {
            // Reset in finally so the next startUpProcessor can start again after an abort or an
            // error.
            isExecuting = false;
            isAbort = false;
        }
    }

    /**
     * すべてのタスクを破棄する
     */
    private static synchronized void clearAllTasks() {
        scanEvents.clear();
    }

    public static class TaskInventory implements ScanEvent {
        private final String epc;
        private final short rssi;
        private final OnInventory onInventory;

        /**
         * Zebraリーダーから得られた棚卸データの処理
         * @param epc EPCコード
         * @param rssi 電波強度
         * @param onInventory 命令
         */
        public TaskInventory(String epc, short rssi, OnInventory onInventory) {
            this.epc = epc;
            this.rssi = rssi;
            this.onInventory = onInventory;
        }

        @Override
        public void executeTask() {
            // Runs on the worker thread, not the UI thread.
            onInventory.inventory(epc, rssi);
        }

        /**
         * 棚卸データをもとに実行する命令
         */
        public interface OnInventory {
            /**
             * 命令
             * @param epc EPCコード
             * @param rssi 電波強度
             */
            void inventory(String epc, short rssi);
        }
    }

    public static class TaskLocationing implements ScanEvent {
        private final int dist;
        private final OnLocationing onLocationing;

        /**
         * 検索タスクの処理
         * @param dist 識別ポイントまでの概算距離
         * @param onLocationing 命令
         */
        public TaskLocationing(int dist, OnLocationing onLocationing) {
            this.dist = dist;
            this.onLocationing = onLocationing;
        }

        @Override
        public void executeTask() {
            onLocationing.locationing(this.dist);
        }

        /**
         * 検索結果を表示する
         */
        public interface OnLocationing {
            /**
             * 命令
             * @param dist 識別ポイントまでの概算距離
             */
            void locationing(int dist);
        }
    }
}
