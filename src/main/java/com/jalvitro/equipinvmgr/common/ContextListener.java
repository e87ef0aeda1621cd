/*
 * Holds one static Context that the setter replaces and the getter returns, null until first set.
 */
package com.jalvitro.equipinvmgr.common;

import android.content.Context;

/**
 * 前面の画面のContextを保持する
 */
public class ContextListener {

    private static Context mainContext;

    public static void setMainContext(Context context) { mainContext = context; }

    public static Context getMainContext() { return mainContext; }
}
