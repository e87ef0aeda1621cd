/*
 * Sleeps for the given milliseconds; an interrupt ends the sleep early, is swallowed, and leaves
 * the interrupt flag cleared.
 */
package com.jalvitro.equipinvmgr.common;

/**
 * スレッドユーティリティ
 */
public class ThreadUtil {

    /**
     * 割り込みを無視してスリープする
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }
}
