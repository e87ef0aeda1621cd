/*
 * Lets the user confirm and save edits to a stock record that is already selected. The update
 * button first checks the serial. An empty serial goes straight to a confirmation warning that a
 * serial will be assigned automatically. A filled serial first triggers an ApiGetStock lookup by
 * the selected stock's category, device, maker, product and that serial. Only after the user
 * confirms does updateStock send ApiPutStock with the edited fields; success returns RESULT_OK to
 * the caller and closes the screen.
 */
package com.jalvitro.equipinvmgr.activity;

import android.app.Activity;
import android.view.View;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.get.ApiGetStock;
import com.jalvitro.equipinvmgr.api.put.ApiPutStock;
import com.jalvitro.equipinvmgr.common.StringUtil;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.object.Stock;

/**
 * 在庫情報変更入力(submenu)
 */
public class Act2210 extends Act2000 {

	/******************************************************************************************
	 * static field
	 ******************************************************************************************/
	// 本クラスの(ResultCode)
	public static final int RESULT_CODE = 2210;
	// ResId
	public static final int RES_ID_BTN_UPD = 1;
	
	/******************************************************************************************
	 * event
	 ******************************************************************************************/
	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_act2210);
	}

	@Override
	protected void initializeForEachChild() {
		setButtonRight(View.INVISIBLE, null);
		setBackgroundColorToView(R.id.ll_act2000_title, R.color.bg_confirm_register);
		setBackgroundColorToView(R.id.cl_root,R.color.bg_confirm_register);
		setChangeableAttributeToChangeableField(false);
		// The update button is the screen's only action, and it routes to onClickButtonUpdate
		// rather than saving directly.
		addButtonControlElement(RES_ID_BTN_UPD, getString(R.string.btn_update), this::onClickButtonUpdate);
	}

	@Override
	protected boolean needsSelectedOfStock() {
		return true;
	}

	/******************************************************************************************
	 * click event
	 ******************************************************************************************/
	private void onClickButtonUpdate() {
		String serial = getTextOfView(tvSerial);
		if (StringUtil.isNullOrEmpty(serial)) {
			showConfirmDialog(
					"在庫更新確認",
					"現在表示している内容で在庫を更新してもよろしいですか？\n" +
					"【注】シリアル欄が空になっているため、シリアルが自動採番された値で上書きされます。",
					this::updateStock);
			return;
		}
		// シリアルが入力されている場合、同じシリアルの在庫が他のタグに登録されていないか確認する
		ApiGetStock.saveParamCategory(savedSelectedStock.category);
		ApiGetStock.saveParamDevice(savedSelectedStock.device);
		ApiGetStock.saveParamMaker(savedSelectedStock.maker);
		ApiGetStock.saveParamProduct(savedSelectedStock.product);
		ApiGetStock.saveParamSerial(serial);
		ApiGetStock.executeAsync(
				() -> setProgressDialogWithShow("在庫確認中...", false),
				result -> {
					String newTagId = getTextOfView(tvTagId);
					// Only the first match is considered. Example: if the lookup finds a stock on
					// tag X while the view shows tag Y, the duplicate warning appears. No match,
					// or a match on Y itself, leads to the confirmation.
					String alreadyRegisteredTagId = (result.filters.size() > 0) ? result.filters.get(0).tagId : null;
					if (StringUtil.isNullOrEmpty(alreadyRegisteredTagId) || alreadyRegisteredTagId.equals(newTagId)) {
						showConfirmDialog(
								"在庫更新確認",
								"現在表示している内容で在庫を更新してもよろしいですか？",
								this::updateStock);
					} else {
						showWarningDialog(
								"登録済み在庫",
								"現在の在庫はすでに登録されています。\n" +
								"同一マスタの在庫を登録する場合は、重複のないシリアルを指定してください。\n\n" +
								"登録タグID:" + alreadyRegisteredTagId + "\n\n" +
								"※シリアル欄を空にして登録すると、自動でシリアルが採番されます。");
					}
				},
				errorMessage -> showErrorDialog("在庫重複チェック失敗", "在庫の重複チェックに失敗しました。\n\n" + errorMessage),
				() -> progressDialog.finishTask());
	}

	/******************************************************************************************
	 * @method	在庫更新
	 ******************************************************************************************/
	private void updateStock() {
		try {
			// The new Stock keeps tagId, category, device, product, maker and price from the saved
			// selection. It takes serial, section, storage, location, location level, status and
			// memo from the current views.
			ApiPutStock.executeAsync(
					savedSelectedStock.tagId,
					new Stock(
							savedSelectedStock.tagId,
							savedSelectedStock.category,
							savedSelectedStock.device,
							savedSelectedStock.product,
							savedSelectedStock.maker,
							getTextOfView(tvSerial),
							getTextOfView(tvSection),
							savedSelectedStock.price,
							getTextOfView(tvStorage),
							getTextOfView(tvLocation),
							getTextOfView(tvLocationLevel),
							getTextOfView(tvStatus),
							getTextOfView(tvMemo)),
					() -> setProgressDialogWithShow("在庫更新中...", false),
					errorMessage -> {
						// This callback receives an error message, and a null or empty one means
						// the update was accepted. Only then is RESULT_OK set, once the user
						// closes the completion dialog.
						if (StringUtil.isNullOrEmpty(errorMessage)) {
							showInformationDialog("在庫更新完了", "在庫の更新が完了しました。", () -> {
								setActivityResult(RESULT_CODE, KeyValue.of(EXTRA_KEY_RESULT, Activity.RESULT_OK));
								finish();
							});
						} else {
							showErrorDialog("在庫更新失敗", "在庫の更新に失敗しました。\n\n" + errorMessage);
						}
					},
					errorMessage -> showErrorDialog("在庫更新失敗", "在庫の更新に失敗しました。\n\n" + errorMessage),
					() -> progressDialog.dismiss());
		} catch (Exception e) {
			// This catches exceptions thrown while building or submitting the request, as opposed
			// to failures reported later through the async callbacks.
			showErrorDialog("在庫更新失敗", "在庫の更新に失敗しました。\n\n" + e.getMessage());
		}
	}
}
