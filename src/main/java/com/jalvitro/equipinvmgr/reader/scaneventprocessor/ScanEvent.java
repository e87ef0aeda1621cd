/*
 * Single-method task contract; ScanEventProcessor polls queued events and runs each.
 */
package com.jalvitro.equipinvmgr.reader.scaneventprocessor;

public interface ScanEvent {
    /** イベントを実行 **/
    void executeTask();
}
