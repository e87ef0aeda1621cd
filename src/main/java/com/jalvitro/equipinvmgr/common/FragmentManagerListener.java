/*
 * Keeps one static FragmentManager that callers set and read back; it is null until set, and each
 * set replaces the previous one.
 */
package com.jalvitro.equipinvmgr.common;

import androidx.fragment.app.FragmentManager;

/**
 * 前面の画面のFragmentManagerを保持する
 */
public class FragmentManagerListener {

    private static FragmentManager mainFragmentManager;

    public static void setMainFragmentManager(FragmentManager fragmentManager) { mainFragmentManager = fragmentManager; }

    public static FragmentManager getMainFragmentManager() { return mainFragmentManager; }
}
