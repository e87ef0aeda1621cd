/*
 * Deletes the currently selected stock record by its tag ID after the user confirms that the
 * removal cannot be undone. The delete button only opens a confirmation dialog. deleteStock then
 * calls ApiDeleteStock, shows progress, and on success reports RESULT_OK to the caller before
 * closing.
 */
package com.jalvitro.equipinvmgr.activity;

import android.app.Activity;
import android.view.View;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.delete.ApiDeleteStock;
import com.jalvitro.equipinvmgr.common.StringUtil;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;

/**
 * 在庫情報削除(submenu)
 */
public class Act2220 extends Act2000 {

	/******************************************************************************************
	 * static field
	 ******************************************************************************************/
	// 本クラスの(ResultCode)
	public static final int RESULT_CODE = 2220;
	// ResId
	public static final int RES_ID_BTN_DEL = 1;
	
	/******************************************************************************************
	 * event
	 ******************************************************************************************/
	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_act2220);
	}

	@Override
	protected void initializeForEachChild() {
		setButtonRight(View.INVISIBLE, null);
		setBackgroundColorToView(R.id.ll_act2000_title, R.color.bg_confirm_register);
		setBackgroundColorToView(R.id.cl_root,R.color.bg_confirm_register);
		// This is the only action button, and it never deletes directly; deleteStock runs only
		// from the confirm callback of the dialog.
		addButtonControlElement(RES_ID_BTN_DEL, getString(R.string.btn_delete), () -> {
			showConfirmDialog(
					"在庫削除確認",
					"現在表示している在庫を削除してもよろしいですか？\n\n" +
					"※この処理は取り消すことができません。",
					this::deleteStock);
		});
	}

	@Override
	protected boolean needsSelectedOfStock() {
		return true;
	}

	/******************************************************************************************
	 * @method	在庫削除
	 ******************************************************************************************/
	private void deleteStock() {
		try {
			// The tag ID is read from the view once and captured, so the success message names the
			// same tag that was sent to the server.
			String tagId = getTextOfView(tvTagId);
			ApiDeleteStock.executeAsync(
					tagId,
					() -> setProgressDialogWithShow("在庫削除中...", false),
					errorMessage -> {
						// An empty or null message means the delete succeeded; any other text is
						// the server's error message.
						if (StringUtil.isNullOrEmpty(errorMessage)) {
							showInformationDialog(
									"在庫削除完了",
									"タグID：" + tagId + "の在庫を削除しました。",
									() -> {
										// The caller gets RESULT_OK only after the user dismisses
										// the completion dialog, because setActivityResult and
										// finish run in its callback.
										setActivityResult(RESULT_CODE, KeyValue.of(EXTRA_KEY_RESULT, Activity.RESULT_OK));
										finish();
									});
						} else {
							showErrorDialog("在庫削除失敗", "在庫の削除に失敗しました。\n\n" + errorMessage);
						}
					},
					errorMessage -> showErrorDialog("在庫削除失敗", "在庫の削除に失敗しました。\n\n" + errorMessage),
					() -> progressDialog.dismiss());
		} catch (Exception e) {
			// This handles exceptions thrown synchronously while starting the request; server-side
			// failures arrive through the error callbacks instead.
			showErrorDialog("在庫削除失敗", "在庫の削除に失敗しました。\n\n" + e.getMessage());
		}
	}
}
