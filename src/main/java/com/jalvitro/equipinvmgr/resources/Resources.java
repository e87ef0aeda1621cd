/*
 * Static helpers that read app resources through the context returned by
 * ContextListener.getMainContext(). That context is fetched again on every call, so each lookup
 * uses whatever context it holds at that moment.
 */
package com.jalvitro.equipinvmgr.resources;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.jalvitro.equipinvmgr.common.ContextListener;

public class Resources {
    /**
     * IDの取得
     * @param name ID名
     * @return ID
     */
    public static int getResourceId(String name) {
        // getIdentifier searches this package's "id" resources by name and returns 0 when no id
        // has that name.
        return ContextListener.getMainContext()
                .getResources()
                .getIdentifier(name, "id", ContextListener.getMainContext().getPackageName());
    }

    /**
     * 色の取得
     * @param resourceId 色ID
     * @return 色
     */
    public static int getColor(int resourceId) {
        // A null theme resolves the color without applying theme attributes.
        return ResourcesCompat.getColor(ContextListener.getMainContext().getResources(), resourceId, null);
    }

    /**
     * 幅の取得
     * @param resourceId IDリソース
     * @return 幅
     */
    public static float getDimension(int resourceId) {
        return ContextListener.getMainContext().getResources().getDimension(resourceId);
    }

    public static Drawable getDrawable(int resourceId) {
        return ResourcesCompat.getDrawable(ContextListener.getMainContext().getResources(), resourceId, null);
    }

    /**
     * リソースから文字列を取得する
     * @param resourceId 文字列のリソースID
     * @return 文字列
     */
    public static String getString(int resourceId) {
        return ContextListener.getMainContext().getString(resourceId);
    }

    public static Configuration getConfiguration() {
        // Returns the current configuration; ScrollViewElementController reads its orientation to
        // choose portrait or landscape sizing.
        return ContextListener.getMainContext().getResources().getConfiguration();
    }
}
