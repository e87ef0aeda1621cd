package com.jalvitro.equipinvmgr.api;

import java.util.ArrayList;
import java.util.List;

/**
 * DBフィルタAPI共通取得結果JSONデコードオブジェクト
 *
 * @param <T> データ型
 */
public class ApiFilterResult<T> {

    /**
     * フィルタ無しのクエリ取得件数
     */
    private int allCount;

    /**
     * フィルタ適用後のデータ一式
     */
    public final List<T> filters = new ArrayList<>();

    /**
     * フィルタ無しのクエリ取得件数セッター
     *
     * @param allCount フィルタ無しのクエリ取得件数
     */
    public void setAllCount(final int allCount) {
        // Holds the unfiltered total from the server, not the size of filters, so paging code can
        // compare the two.
        this.allCount = allCount;
    }

    /**
     * フィルタ無しのクエリ取得件数ゲッター
     *
     * @return フィルタ無しのクエリ取得件数
     */
    public int getAllCount() {
        return allCount;
    }
}
