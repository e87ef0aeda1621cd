/*
 * Lists stock records so one can be picked, with the criteria saved on FilterStockDialog reapplied
 * on each resume. What a pick does depends on the purpose extra. With no purpose, the stock goes
 * back to the caller with RESULT_OK and the screen closes; "edit" opens Act2200 and "search" opens
 * Act2400 with the stock; any other value shows an error.
 */
package com.jalvitro.equipinvmgr.activity;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.dialog.filter.FilterStockDialog;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.listadapter.ListAdapterBase;
import com.jalvitro.equipinvmgr.listadapter.StockListAdapter;
import com.jalvitro.equipinvmgr.object.Stock;

import java.io.Serializable;
import java.util.List;

public class Act3200 extends Act3000<Stock> {

    public static final String EXTRA_KEY_SELECTED_STOCK = "selectedStock";
    public static final String EXTRA_KEY_SELECTED_FOR = "selectedFor";
    public static final String SELECT_FOR_EDIT = "edit";
    public static final String SELECT_FOR_SEARCH = "search";
    public static final int RESULT_CODE = 3200;

    /**
     * フィルタ条件の初期値
     */
    private static final String DEFAULT_FILTER_CATEGORY = "";
    private static final String DEFAULT_FILTER_DEVICE = "";
    private static final String DEFAULT_FILTER_PRODUCT = "";
    private static final String DEFAULT_FILTER_MAKER = "";
    private static final String DEFAULT_FILTER_SECTION = "";
    /**
     * Null when the intent has no String purpose, which selects the return-to-caller behaviour.
     */
    private String selectedForPurpose;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_act3200);
    }

    @Override
    protected void create() {
        // The base create sets the title, the row click and the header buttons before the purpose
        // is read.
        super.create();

        Serializable obj = getIntent().getSerializableExtra(EXTRA_KEY_SELECTED_FOR);
        selectedForPurpose = obj instanceof String ? (String)obj : null;
    }

    @Override
    protected void clearSavedFilterParams() {
        FilterStockDialog.clearSavedFilterParams();
    }

    @Override
    protected void showFilterDialog() {
        (new FilterStockDialog(this::onFilter)).show();
    }

    @Override
    protected void filter() {
        (new FilterStockDialog(this::onFilter)).filter(
                FilterStockDialog.savedFilterCategory,
                FilterStockDialog.savedFilterDevice,
                FilterStockDialog.savedFilterProduct,
                FilterStockDialog.savedFilterMaker,
                FilterStockDialog.savedFilterSection
        );
    }

    @Override
    protected ListAdapterBase<Stock> createAdapter(List<Stock> selectList) {
        return new StockListAdapter(selectList);
    }

    /**
     * リスト要素選択時の処理
     */
    @Override
    protected void select(int position, Stock selectStock) {
        if (selectStock == null) {
            showErrorDialog("在庫情報取得失敗", "選択された在庫情報の取得に失敗しました。");
            return;
        }

        // Without a purpose, the pick becomes a result: the stock is sent back under
        // EXTRA_KEY_SELECTED_STOCK alongside RESULT_OK, then back finishes the screen.
        if (selectedForPurpose == null) {
            setActivityResult(
                    RESULT_CODE,
                    KeyValue.of(EXTRA_KEY_RESULT, RESULT_OK),
                    KeyValue.of(EXTRA_KEY_SELECTED_STOCK, selectStock)
            );
            back();
            return;
        }

        Class<?> target = null;
        switch (selectedForPurpose) {
            case SELECT_FOR_EDIT:
                target = Act2200.class;
                break;
            case SELECT_FOR_SEARCH:
                target = Act2400.class;
                break;
            default:
                showErrorDialog("不明な遷移先", "想定外の遷移先が指定されています。\n\nPurpose:" + selectedForPurpose);
                return;
        }

        // Unlike the no-purpose branch, no back call follows. Act2400 reads this key and marks
        // itself as opened from a selection.
        startActivity(target, KeyValue.of(EXTRA_KEY_SELECTED_STOCK, selectStock));
    }
}
