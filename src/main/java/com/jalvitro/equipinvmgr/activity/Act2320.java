/*
 * Confirms and applies a tag ID change to the selected stock, using the new tag ID passed in
 * through the intent. The Update button opens a confirmation dialog. If the user accepts and the
 * intent asked for it, a delete request is first sent for the new tag ID; the update runs only if
 * that delete succeeds. The update is a put keyed by the current tag ID, carrying the new tag ID
 * with every other field copied from the shared selection, and on success it returns RESULT_OK to
 * the caller and closes the screen.
 */
package com.jalvitro.equipinvmgr.activity;

import android.view.View;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.delete.ApiDeleteStock;
import com.jalvitro.equipinvmgr.api.put.ApiPutStock;
import com.jalvitro.equipinvmgr.common.StringUtil;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.object.Stock;

import java.io.Serializable;

public class Act2320 extends Act2000 {

    public static final int RESULT_CODE = 2320;
    public static  final int RES_ID_BTN_UPD = 1;
    private String newTagId = null;
    private boolean shouldDeleteStock;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_act2320);
    }

    @Override
    protected int getLayoutOfInformationField() {

        return R.layout.view_update_stock_info;
    }

    @Override
    protected void initializeForEachChild() {
        // A missing or non-String extra shows an error and finishes the screen when that dialog
        // closes; returning early means the Update button is never added.
        Serializable obj = getIntent().getSerializableExtra(Act2310.EXTRA_KEY_NEW_TAG_ID);
        if (!(obj instanceof String)) {
            showErrorDialog("更新タグID取得失敗", "更新タグIDの取得に失敗しました。", this::finish);
            return;
        }
        newTagId = (String) obj;

        obj = getIntent().getSerializableExtra(Act2310.EXTRA_KEY_SHOULD_DELETE_STOCK);
        // An absent or non-Boolean value falls back to false, so only an explicit true adds the
        // delete step.
        shouldDeleteStock = obj instanceof Boolean ? (boolean) obj : false;

        setTextToView(R.id.tv_new_tag_id_value, newTagId);

        setButtonRight(View.INVISIBLE, null);

        setBackgroundColorToView(R.id.ll_act2000_title, R.color.bg_confirm_register);
        setBackgroundColorToView(R.id.cl_root, R.color.bg_confirm_register);

        addButtonControlElement(RES_ID_BTN_UPD, getString(R.string.btn_update), this::onClickButtonUpdate);
    }

    private void onClickButtonUpdate() {
        showConfirmDialog("タグ更新確認", "現在表示している内容でタグを更新してもよろしいですか？", this::updateStockWithIfNeededDelete);
    }

    /**
     * With the delete flag, the put is started only from the delete's success callback. Otherwise
     * the put runs alone and opens its own progress dialog.
     */
    private void updateStockWithIfNeededDelete() {
        if (shouldDeleteStock) {
            updateStockWithDelete();
            return;
        }
        updateStock(false);
    }

    /**
     * Opens the progress dialog with an extra argument of 2. A null or empty response counts as
     * success: one task is finished, then the put runs with isShownProgress true so it reuses this
     * dialog. A non-empty response or the error callback shows the message and dismisses the
     * dialog, so the put is never sent.
     */
    private void updateStockWithDelete() {
        try {
            ApiDeleteStock.executeAsync(
                    newTagId,
                    () -> setProgressDialogWithShow("タグ更新中...", false, 2),
                    res -> {
                        if (StringUtil.isNullOrEmpty(res)) {
                            progressDialog.finishTask();
                            updateStock(true);
                            return;
                        }
                        showErrorDialog("新タグ在庫情報削除失敗", "新タグ在庫情報の削除に失敗しました。\n\n" + res);
                        progressDialog.dismiss();
                    },
                    e -> {
                        showErrorDialog("新タグ在庫情報削除失敗", "新タグ在庫情報の削除に失敗しました。\n\n" + e);
                        progressDialog.dismiss();
                    }
            );
        } catch (Exception e) {
            // Covers exceptions thrown while starting the request, as distinct from the failures
            // reported through the callbacks above.
            showErrorDialog("新タグ在庫情報削除失敗", "新タグ在庫情報の削除に失敗しました。\n\n" + e.getMessage());
        }
    }

    /**
     * The new Stock replaces only the tag ID with newTagId, while the request stays keyed by the
     * current savedSelectedStock.tagId. When isShownProgress is true, the delete path has already
     * opened the progress dialog, so the start callback does not open a second one.
     */
    private void updateStock(boolean isShownProgress) {
        try {
            ApiPutStock.executeAsync(
                    savedSelectedStock.tagId,
                    new Stock(
                            newTagId,
                            savedSelectedStock.category,
                            savedSelectedStock.device,
                            savedSelectedStock.product,
                            savedSelectedStock.maker,
                            savedSelectedStock.getSerial(),
                            savedSelectedStock.section,
                            savedSelectedStock.price,
                            savedSelectedStock.storage,
                            savedSelectedStock.location,
                            savedSelectedStock.locationLevel,
                            savedSelectedStock.status,
                            savedSelectedStock.memo
                    ),
                    () -> {
                        if (isShownProgress)
                            return;
                        setProgressDialogWithShow("タグ更新中...", false);
                    },
                    res -> {
                        // A null or empty response is success. The message names the old tag ID
                        // from savedSelectedStock, and only after that dialog is dismissed does
                        // the screen set RESULT_OK under RESULT_CODE and finish.
                        if (StringUtil.isNullOrEmpty(res)) {
                            showInformationDialog("タグ更新完了", "タグID：" + savedSelectedStock.tagId + "の在庫を更新しました。",
                                    () -> {
                                        setActivityResult(
                                                RESULT_CODE,
                                                KeyValue.of(EXTRA_KEY_RESULT, RESULT_OK)
                                        );
                                        finish();
                                    }
                            );
                            return;
                        }
                        showErrorDialog("在庫更新失敗", "在庫の更新に失敗しました。\n\n" + res);
                    },
                    error -> showErrorDialog("在庫更新失敗", "在庫の更新に失敗しました。\n\n" + error),
                    () -> progressDialog.finishTask()
            );
        } catch (Exception e) {
            showErrorDialog("在庫更新失敗", "在庫の更新に失敗しました。\n\n" + e.getMessage());
        }
    }
}
