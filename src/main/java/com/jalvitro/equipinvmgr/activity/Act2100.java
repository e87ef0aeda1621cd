/*
 * Stock registration screen built on Act2000. A trigger press starts ScanEventProcessor and
 * inventory, and a release or pause stops both. Each read EPC that differs from the shown tag
 * beeps and replaces it. Registration requires a selected item and a tag. It then checks the stock
 * API for a duplicate of the same item attributes and serial, unless the serial is blank, and
 * after confirmation posts a Stock built from the selected item and the screen fields. A numeric
 * reply counts as success.
 */
package com.jalvitro.equipinvmgr.activity;

import android.view.View;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.get.ApiGetStock;
import com.jalvitro.equipinvmgr.api.post.ApiPostStock;
import com.jalvitro.equipinvmgr.common.StringUtil;
import com.jalvitro.equipinvmgr.object.Item;
import com.jalvitro.equipinvmgr.object.Stock;
import com.jalvitro.equipinvmgr.reader.scaneventprocessor.ScanEventProcessor;

public class Act2100 extends Act2000 {

    public static final int RESULT_CODE = 2100;

    /**
     * Id of the register button added in initializeForEachChild.
     */
    public static final int RES_ID_BTN_REG = 1;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_act2100);
    }

    @Override
    protected void initialize() {
        setReaderLowPower();
    }

    /**
     * Same shutdown as a trigger release, so leaving the screen with the trigger held still stops
     * the processor and inventory.
     */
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
        // A repeated read of the tag already shown returns before the beep, so only a new tag is
        // announced; the view change is posted to the UI thread.
        if(getTextOfView(tvTagId).equals(epc)) return;
        playBeep();
        runOnUiThread(()-> setTagId(epc));
    }

    @Override
    protected boolean shouldRefreshActivityOnBack() {
        // Refresh on back when either a tag has been read or an item is selected.
        return !StringUtil.isNullOrEmpty(getTextOfView(tvTagId)) || hasSelectedItem();
    }

    @Override
    protected void onSelectItem(Item selectedItem){
        super.onSelectItem(selectedItem);
        setChangeableAttributeToChangeableField(true);
    }

    @Override
    protected void onRefreshActivity() {
        // 自動入力した内容を変更不能にしていた属性を削除して、すべて自由に編集する
        removeChangeableAttributeOfChangeableField();
    }

    @Override
    protected void initializeForEachChild() {
        // [品目選択]ボタンに品目選択画面遷移イベントを追加
        setButtonRight(View.VISIBLE, this::startAct3100);

        // 品目選択済みの場合は自動入力項目を変更不能にする
        if (hasSelectedItem())
            setChangeableAttributeToChangeableField(false);

        // 在庫管理・登録ボタンの処理を追加
        addButtonControlElement(RES_ID_BTN_REG, getString(R.string.title_act2100), this::onClickButtonRegisterStock);
    }

    // 入力必須項目がすべて入力されているかの判定
    private boolean isInputOfRequiredItems(){
        // With no item selected, this opens item selection and returns false without showing a
        // dialog.
        if(!hasSelectedItem()){
            startAct3100();
            return false;
        }

        // The title doubles as the failure flag: each check fills title and message, and the
        // single test below shows the warning; only the tag check exists now.
        String errorTitle = null;
        String errorMessage = null;
        if(StringUtil.isNullOrEmpty(getTextOfView(tvTagId))){
            errorTitle = "タグ未選択";
            errorMessage = "タグが選択されていません。";
        }
        if (!StringUtil.isNullOrEmpty(errorTitle)){
            showWarningDialog(errorTitle, errorMessage);
            return false;
        }
        return true;
    }

    // 在庫管理・在庫登録ボタンの処理
    private void onClickButtonRegisterStock() {
        if(!isInputOfRequiredItems()) return; // 入力必須項目の入力確認

        // 在庫未選択の実行処理のみ実装させる
        runProcessWithNotExistsStockSelection(this::registerStockWithConfirm);
    }

    // 実際に登録するDBに対して同一在庫が登録されていないかをチェックした後に登録するメソッド
    private void registerStockWithConfirm(){
        // Read once for the duplicate check; registerStock reads tvSerial again when it builds the
        // Stock.
        String serial = getTextOfView(tvSerial); // DB登録時に使用する画面上のシリアルを判定用に取得

        // シリアルが空の場合は挿入前のチェック省略
        if(StringUtil.isNullOrEmpty(serial)){
            showConfirmDialog(
                    "在庫登録",
                    "現在表示している内容で在庫を登録してもよろしいですか？",
                    this::registerStock
            );
            return;
        }

        // 重複チェック用の検索条件を保存
        ApiGetStock.saveParamCategory(savedSelectedItem.category);
        ApiGetStock.saveParamDevice(savedSelectedItem.device);
        ApiGetStock.saveParamProduct(savedSelectedItem.product);
        ApiGetStock.saveParamMaker(savedSelectedItem.maker);
        ApiGetStock.saveParamSerial(serial);
        ApiGetStock.executeAsync(
                ()-> setProgressDialogWithShow("在庫チェック中...", false),
                result -> {
                    // Any match at all, even one, counts as a duplicate and stops registration;
                    // zero matches goes on to the confirm dialog.
                    if(result.filters.size() > 0){
                        showErrorDialog(
                                "登録済み在庫",
                                "現在の在庫はすでに登録されています。\n" +
                                        "同一マスタの在庫を登録する場合は、重複のないシリアルを指定してください。\n\n" +
                                        "※シリアル欄を空にして登録すると、自動でシリアルが採番されます。"
                        );
                        return;
                    }

                    //ダイアログで最終確認を行う（問題なければ登録）
                    showConfirmDialog(
                            "在庫登録",
                            "現在表示している内容で在庫を登録してもよろしいですか？",
                            this::registerStock
                    );
                },
                error -> showErrorDialog(
                        "在庫重複チェック失敗",
                        "在庫の重複チェックに失敗しました。\n\n" + error
                ),
                ()-> progressDialog.dismiss()
        );

    }

    // DBに登録をするアクションを実行するメソッド
    private void registerStock(){
        try {
            // The Stock is built from the screen at the moment of confirmation; price comes from
            // the selected item, not from a screen field.
            ApiPostStock.executeAsync(
                    new Stock(
                            getTextOfView(tvTagId), // タグのEPC
                            savedSelectedItem.category, // 種別名称
                            savedSelectedItem.device, // 品目名称
                            savedSelectedItem.product, // 品名
                            savedSelectedItem.maker , // メーカー名
                            getTextOfView(tvSerial), // シリアル
                            getTextOfView(tvSection), // 管理部署
                            savedSelectedItem.price, // 標準単価
                            getTextOfView(tvStorage), // 保管場所
                            getTextOfView(tvLocation), // 現在位置
                            getTextOfView(tvLocationLevel), // 位置（階）
                            getTextOfView(tvStatus), // ステータス
                            getTextOfView(tvMemo) // 備考
                    ),
                    ()-> setProgressDialogWithShow("在庫登録中...", false),
                    insertId -> {
                        // The reply is treated as the new serial only if numeric: "123" shows a
                        // success dialog whose OK clears the tag, while any non-numeric text is
                        // shown as the error.
                        if(StringUtil.isNumeric(insertId)) {
                            showInformationDialog(
                                    "在庫登録完了",
                                    "在庫の登録が完了しました。\n\n登録シリアル：" + insertId,
                                    ()-> setTagId("") // OKが押されたら画面を更新
                            );
                        } else {
                            showErrorDialog(
                                    "在庫登録失敗",
                                    "在庫の登録に失敗しました。\n\n" + insertId
                            );
                        }
                    },
                    error -> showErrorDialog(
                            "在庫登録失敗",
                            "在庫の登録に失敗しました。\n\n" + error
                    ),
                    ()-> progressDialog.dismiss()
            );
        } catch (Exception e) {
            // Catches exceptions thrown while building the Stock or starting the call, apart from
            // the error callback.
            showErrorDialog(
                    "在庫登録失敗",
                    "在庫の登録に失敗しました。\n\n" + e.getMessage()
            );
        }
    }
}
