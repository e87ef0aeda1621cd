/*
 * Stock maintenance screen that leads to edit (Act2210) or delete (Act2220) for a stock found by
 * tag or chosen in Act3200. Scanning works as in Act2100, and when inventory stops it calls
 * filterStockOnCurrentTagId for the shown tag. The edit and delete buttons store a pending
 * transition in startActivityOnResultOk. With no tag, Act3200 opens and the pending transition
 * runs when it returns RESULT_OK. With a tag but no stock, the user is asked first and the pending
 * transition is dropped. Otherwise it runs at once. An OK result from edit or delete refreshes the
 * screen.
 */
package com.jalvitro.equipinvmgr.activity;

import android.content.Intent;
import android.view.View;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.object.Stock;
import com.jalvitro.equipinvmgr.reader.scaneventprocessor.ScanEventProcessor;

import java.io.Serializable;

public class Act2200 extends Act2000{

    public static final int RESULT_CODE = 2200;

    /**
     * True only when the launching intent carries a Stock, and then shouldRefreshActivityOnBack
     * returns false.
     */
    boolean isComeFromSelectActivity = false;

    /**
     * Ids of the two control buttons added in initializeForEachChild.
     */
    private static final int RES_ID_BTN_EDT = 1;
    private static final int RES_ID_BTN_DEL = 2;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_act2200);
    }

    @Override
    protected void initialize() {
        setReaderLowPower();
    }

    @Override
    protected void pause() {
        ScanEventProcessor.shutDownProcessor();
        stopInventory();
    }

    @Override
    protected void onRfidTriggerPressed() {
        ScanEventProcessor.startUpProcessor();
        performInventory();
    }

    @Override
    protected void onRfidTriggerReleased() {
        ScanEventProcessor.shutDownProcessor();
        stopInventory();
    }

    @Override
    protected void onRfidRead(String epc, short rssi) {
        if(getTextOfView(tvTagId).equals(epc)) return; // 同じ場合は処理をしない
        playBeep();
        runOnUiThread(()-> setTagId(epc));
    }

    @Override
    protected void onRfidStopInventory() {
        // Runs filterStockOnCurrentTagId for whatever tag is shown when inventory stops.
        filterStockOnCurrentTagId();
    }

    @Override
    protected boolean shouldRefreshActivityOnBack() {
        return !isComeFromSelectActivity && hasSelectedStock();
    }

    private void onResultAct2200(Intent result) {
        // A missing or non-integer result makes the cast throw; the exception is ignored and no
        // refresh happens.
        try {
                int resultCode =
                        (int) result.getSerializableExtra(EXTRA_KEY_RESULT);
                if(resultCode == RESULT_OK){
                    // 画面更新
                    refreshActivity();
                }
        }catch (Exception e){}
    }

    // 在庫検索画面で在庫が選択された後に起動する画面遷移処理
    private Runnable startActivityOnResultOk;

    @Override
    protected void onResultAct3200(Intent result) {
        super.onResultAct3200(result);

        // The pending transition runs only on RESULT_OK, but it is cleared on any result that
        // reaches this line.
        try {
            int resultCode =
                    (int) result.getSerializableExtra(EXTRA_KEY_RESULT);
            if(resultCode == RESULT_OK){
                if(startActivityOnResultOk != null) startActivityOnResultOk.run();
            }
            startActivityOnResultOk = null; // nullにしておかないと処理が残ってしまう
        }catch (Exception e){}
    }

    @Override
    protected void initializeForEachChild() {

        // Set when this screen is opened from Act3200 with a chosen Stock, whose details are then
        // fixed on screen.
        Serializable selectedStock = getIntent().getSerializableExtra(Act3200.EXTRA_KEY_SELECTED_STOCK);
        if(selectedStock instanceof Stock){
            isComeFromSelectActivity = true;
            savedSelectedStock = ((Stock)selectedStock);
            fixedInfoBySavedSelectedStock();
        }

        // [在庫を選択]ボタンに在庫選択画面遷移イベントを追加
        setButtonRight(View.VISIBLE, this::startAct3200);

        // 在庫管理・在庫修正ボタンの処理を追加
        addButtonControlElement(RES_ID_BTN_EDT, getString(R.string.btn_edit_stock), this::onClickButtonEdit);
        addButtonControlElement(RES_ID_BTN_DEL, getString(R.string.btn_delete_stock), this::onClickButtonDelete);
    }

    // 在庫管理・在庫修正ボタンの処理
    private void onClickButtonEdit() {
        // 在庫選択時に実行する画面遷移を設定
        startActivityOnResultOk = ()-> startActivityForResult(Act2210.class, Act2210.RESULT_CODE, this::onResultAct2200, kvNotShouldClearSavedInfo);

        // Assigned before the check because the check may open Act3200 and return false; the early
        // return leaves the transition pending for onResultAct3200.
        if(!checkSelectedStockIfNotCaseToStartAct3200()) return;

        runProcessWithExistsStockSelection(startActivityOnResultOk);
        startActivityOnResultOk = null; // 実行済みの遷移を残さない
    }

    // 在庫管理・在庫削除ボタンの処理
    private void onClickButtonDelete() {
        // 在庫選択時に実行する画面遷移を設定
        startActivityOnResultOk = ()-> startActivityForResult(Act2220.class, Act2220.RESULT_CODE, this::onResultAct2200, kvNotShouldClearSavedInfo);

        if(!checkSelectedStockIfNotCaseToStartAct3200()) return;

        runProcessWithExistsStockSelection(startActivityOnResultOk);
        startActivityOnResultOk = null; // 実行済みの遷移を残さない
    }

    // 読取タグがDBに存在しない場合に在庫検索画面に移動するかを確認する
    private boolean checkSelectedStockIfNotCaseToStartAct3200(){
        // Three cases: no tag opens Act3200 with the transition kept; a tag with no stock clears
        // it and asks before opening Act3200; a tag with a stock returns true.
        if(getTextOfView(tvTagId).isEmpty()){
            startAct3200();// 読取がない場合は無条件に移動させる
        } else if(!hasSelectedStock()) {
            startActivityOnResultOk = null;
            showConfirmDialog(
                    "在庫未登録タグ",
                    "読取タグは在庫に登録されていません。\n在庫検索画面へ移動しますか？",
                    this::startAct3200
            );
        } else return true;
        return false;
    }
}
