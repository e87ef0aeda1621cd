/*
 * Base class for list screens that filter records and let the user pick one. Subclasses supply the
 * adapter, the filter dialog and the filter call. Filtering runs on every resume, and its result
 * reaches onFilter, which installs a fresh adapter and a footer count. A tapped row is passed to
 * select together with its adapter item. The left header button finishes the screen, and the right
 * one opens the filter dialog.
 */
package com.jalvitro.equipinvmgr.activity;

import android.widget.ListView;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.ApiFilterResult;
import com.jalvitro.equipinvmgr.listadapter.ListAdapterBase;

import java.util.List;

public abstract class Act3000<T> extends Act0000 {

    /**
     * アクティビティ共通
     */
    // アクティビティのタイトル
    protected abstract String getActivityTitle();

    /**
     * レイアウト処理
     */
    // レイアウトリソースを取得
    @Override
    protected int getLayout() {
        return R.layout.act3000;
    }

    /**
     * フィルタ共通
     */
    // アダプタを生成
    protected abstract ListAdapterBase<T> createAdapter(List<T> selectList);
    // フィルタダイアログ表示
    protected abstract void showFilterDialog();
    // 検索条件消去
    protected abstract void clearSavedFilterParams();
    // 検索実行
    protected abstract void filter();

    /**
     * フィルタリスト共通
     */
    private ListView lvFilter;
    private ListAdapterBase<T> adpFilterList;

    /**
     * Needs an adapter from a filter result; adpFilterList stays null until the first onFilter.
     */
    protected T getFilterItem(int position) {
        return adpFilterList.getItem(position);
    }

    protected int getFilterCount() {
        return adpFilterList.getCount();
    }

    protected void notifyTheAdapterOfDataSetChanged() {
        if (adpFilterList == null) {
            return;
        }
        adpFilterList.notifyDataSetChanged();
    }

    @Override
    protected void create() {
        // アクティビティのタイトルを設定
        setTextToView(R.id.tv_title, getActivityTitle());

        // リスト要素クリックでの処理を設定
        lvFilter = findViewById(R.id.lv_filter);
        // Rows exist only once an adapter has been set, so adpFilterList is non-null whenever this
        // listener fires.
        lvFilter.setOnItemClickListener(
                (parent, view, position, id) -> select(position, adpFilterList.getItem(position))
        );

        setOnClickEventToView(R.id.btn_left, this::back);
        setOnClickEventToView(R.id.btn_right, this::showFilterDialog);
    }

    @Override
    protected void resume() {
        // Because filtering runs on each resume, the list reloads whenever the user returns, for
        // example from a screen started by select.
        filter();
    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * リスト要素選択時の処理
     */
    protected abstract void select(int position, T selectItem);

    protected void setAdapterToFilterList(ListAdapterBase<T> filterAdp) {
        // Does nothing until create has found the list view.
        if (lvFilter == null) {
            return;
        }

        adpFilterList = filterAdp;
        lvFilter.setAdapter(filterAdp);
    }

    protected void onFilter(ApiFilterResult<T> res) {
        setAdapterToFilterList(createAdapter(res.filters));
        // For example, 120 records in total with 15 passing the filter gives "120 件中 15 件表示".
        setFooterMessageR(res.getAllCount() + " 件中 " + res.filters.size() + " 件表示");
    }
}
