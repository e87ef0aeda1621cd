/*
 * Lists item master records so one can be picked and returned to the caller. Filtering goes
 * through FilterItemDialog, whose saved static criteria are reapplied on every resume, so the last
 * criteria stay in force across visits. Picking a row sends the item back under RESULT_CODE and
 * finishes the screen.
 */
package com.jalvitro.equipinvmgr.activity;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.dialog.filter.FilterItemDialog;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.listadapter.ItemListAdapter;
import com.jalvitro.equipinvmgr.listadapter.ListAdapterBase;
import com.jalvitro.equipinvmgr.object.Item;

import java.util.List;

public class Act3100 extends Act3000<Item> {

    public static final String EXTRA_KEY_SELECTED_ITEM = "selectedItem";
    public static final int RESULT_CODE = 3100;

    /**
     * フィルタ条件の初期値
     */
    private static final String DEFAULT_FILTER_CATEGORY = "";
    private static final String DEFAULT_FILTER_DEVICE = "";
    private static final String DEFAULT_FILTER_PRODUCT = "";
    private static final String DEFAULT_FILTER_MAKER= "";

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_act3100);
    }

    @Override
    protected void clearSavedFilterParams() {
        FilterItemDialog.clearSavedFilterParams();
    }

    @Override
    protected void showFilterDialog() {
        (new FilterItemDialog(this::onFilter)).show();
    }

    @Override
    protected void filter() {
        (new FilterItemDialog(this::onFilter)).filter(
                FilterItemDialog.savedFilterCategory,
                FilterItemDialog.savedFilterDevice,
                FilterItemDialog.savedFilterProduct,
                FilterItemDialog.savedFilterMaker
        );
    }

    @Override
    protected ListAdapterBase<Item> createAdapter(List<Item> selectList) {
        return new ItemListAdapter(selectList);
    }

    /**
     * リスト要素選択時の処理
     */
    @Override
    protected void select(int position, Item selectItem) {
        // A null item keeps the screen open with an error rather than returning an empty result.
        if (selectItem == null) {
            showErrorDialog("マスタ情報取得失敗", "選択されたマスタ情報の取得に失敗しました。");
            return;
        }

        setActivityResult(RESULT_CODE, KeyValue.of(EXTRA_KEY_SELECTED_ITEM, selectItem));
        back();
    }
}
