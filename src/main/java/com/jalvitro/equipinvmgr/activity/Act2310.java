/*
 * Second step of moving a stock record to a new tag. The old stock stays in the inherited saved
 * selection, while the scanned new tag and any stock found for it are kept in this class's
 * savedNew statics. The setter overrides redirect every field the base class writes into these
 * statics and views, and setSavedInfo, clearSavedInfo and fixedInfoBySavedSelectedStock read or
 * reset them, so old and new selections never share storage. The update button validates the new
 * tag and opens Act2320; an OK result there closes this screen with OK as well.
 */
package com.jalvitro.equipinvmgr.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.common.StringUtil;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.object.Stock;
import com.jalvitro.equipinvmgr.reader.scaneventprocessor.ScanEventProcessor;

/**
 * 在庫情報変更２(submenu)
 */
public class Act2310 extends Act2000 {

	/******************************************************************************************
	 * static field
	 ******************************************************************************************/
	// 子アクティビティに受け渡すデータのキー
	public static final String EXTRA_KEY_NEW_TAG_ID = "newTagId";
	/**
	 * These are the keys for the extras that startAct2320 passes to Act2320.
	 */
	public static final String EXTRA_KEY_SHOULD_DELETE_STOCK = "shouldDeleteStock";
	// 本クラスの(ResultCode)
	public static final int RESULT_CODE = 2310;
	// ResId
	public static final int RES_ID_BTN_UPD = 1;
	
	/******************************************************************************************
	 * field
	 ******************************************************************************************/
	private static Stock  savedNewSelectedStock;     // 在庫情報保存場所
	/**
	 * These statics start empty and are reset to empty by clearSavedInfo. setSavedInfo copies them
	 * back into the views, so the new-tag entry can be restored.
	 */
	private static String savedNewTagId =         ""; // 保存タグID（新）
	private static String savedNewSerial =        ""; // 保存シリアル
	private static String savedNewSection =       ""; // 保存管理部門CD
	private static String savedNewStatus =        ""; // 保存ステータス
	private static String savedNewStorage =       ""; // 保存格納場所ID
	private static String savedNewLocation =      ""; // 保存拠点ID
	private static String savedNewLocationLevel = ""; // 保存拠点階層
	private static String savedNewMemo =          ""; // 保存メモ
	private static String savedNewCategory =      ""; // 保存カテゴリ
	private static String savedNewDevice =        ""; // 保存機種CD
	private static String savedNewMaker =         ""; // 保存メーカーCD
	private static String savedNewProduct =       ""; // 保存品名

	/******************************************************************************************
	 * event
	 ******************************************************************************************/
	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_act2310);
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
	protected void onRfidRead(String tagId, short rssi) {
		// As in Act2300, repeat reads of the shown tag are ignored. Otherwise the overridden
		// setTagId records the tag in savedNewTagId.
		if (getTextOfView(tvTagId).equals(tagId)) return;
		playBeep();
		runOnUiThread(() -> setTagId(tagId));
	}
	@Override
	protected void onRfidStopInventory() {
		filterStockOnCurrentTagId();
	}
	@Override
	protected boolean hasSelectedStock() {
		// Here a selection means a stock found for the new tag, not the old stock held in
		// savedSelectedStock.
		return savedNewSelectedStock != null;
	}

	@Override
	protected void setSavedInfo() {
		tvTagId.setText(savedNewTagId);
		tvSerial.setText(savedNewSerial); 
		tvSection.setText(savedNewSection);
		tvStatus.setText(savedNewStatus);
		tvStorage.setText(savedNewStorage);
		tvLocation.setText(savedNewLocation);
		tvLocationLevel.setText(savedNewLocationLevel);
		tvMemo.setText(savedNewMemo);
		tvCategory.setText(savedNewCategory);
		tvDevice.setText(savedNewDevice);
		tvMaker.setText(savedNewMaker);
		tvProduct.setText(savedNewProduct);
	}
	@Override
	protected void clearSavedInfo() {
		savedNewSelectedStock =  null;
		savedNewTagId =          "";
		savedNewSerial =         "";
		savedNewSection =        "";
		savedNewStatus =         "";
		savedNewStorage =        "";
		savedNewLocation =       "";
		savedNewLocationLevel =  "";
		savedNewMemo =           "";
		savedNewCategory =       "";
		savedNewDevice =         "";
		savedNewMaker =          "";
		savedNewProduct =        "";
	}
	@Override
	protected void fixedInfoBySavedSelectedStock() {
		// With no stock found for the new tag, nothing is written, so the fields keep whatever the
		// setters last stored.
		if (savedNewSelectedStock != null) {
			fixedInfo(savedNewSelectedStock.tagId,
					savedNewSelectedStock.getSerial(),
					savedNewSelectedStock.section,
					savedNewSelectedStock.status,
					savedNewSelectedStock.storage,
					savedNewSelectedStock.location,
					savedNewSelectedStock.locationLevel,
					savedNewSelectedStock.memo,
					savedNewSelectedStock.category,
					savedNewSelectedStock.device,
					savedNewSelectedStock.maker,
					savedNewSelectedStock.product);
		}
	}
	@Override
	protected void onSelectedStock(Stock stock) {
		// The stock must be stored before the call, because fixedInfoBySavedSelectedStock reads
		// only savedNewSelectedStock.
		savedNewSelectedStock = stock;
		fixedInfoBySavedSelectedStock();
	}
	@Override
	protected boolean shouldRefreshActivityOnBack() {
		// Back triggers a refresh once any new tag has been scanned, even if no stock was found
		// for it.
		return !StringUtil.isNullOrEmpty(getTextOfView(tvTagId)) || hasSelectedStock();
	}

	@Override
	protected void initializeForEachChild() {
		setButtonRight(View.VISIBLE, this::startAct3200);
		addButtonControlElement(RES_ID_BTN_UPD, getString(R.string.title_act2320), this::onClickButtonAct2320);
	}

	/******************************************************************************************
	 * click event
	 ******************************************************************************************/
	private void onClickButtonAct2320() {
		String newTagId = getTextOfView(tvTagId);
		// Checks run in order: empty tag, then the same tag as the old stock, then whether the new
		// tag already has stock. Example: with old tag A, a scanned tag B that has a registered
		// stock asks for overwrite confirmation and passes true. B without stock passes false with
		// no dialog.
		if (StringUtil.isNullOrEmpty(newTagId)) {
			showWarningDialog("新タグ未選択", "旧タグを更新するための新タグが選択されていません。");
		} else if (savedSelectedStock.tagId.equals(newTagId)) {
			showWarningDialog("同一タグ", "旧タグと新タグで同一のタグが選択されています。");
		} else if (hasSelectedStock()) {
			showConfirmDialog(
					"在庫情報上書き確認",
					"選択された新タグはすでに在庫に登録されています。\n" +
					"このまま更新を行うと、新タグに紐づく在庫情報が旧タグの在庫情報で上書きされます。\n" +
					"本当によろしいですか？\n\n" +
					"※この処理は取り消すことができません。",
					() -> { startAct2320(newTagId,true); });
		} else {
			startAct2320(newTagId,false);
		}
	}

	private void startAct2320(String newTagId, boolean shouldDeleteStock) {
		// The new tag and the delete flag go out under this class's key constants, together with
		// kvNotShouldClearSavedInfo.
		startActivityForResult(Act2320.class, Act2320.RESULT_CODE,
				this::onResultAct2320,
				kvNotShouldClearSavedInfo,
				KeyValue.of(EXTRA_KEY_NEW_TAG_ID, newTagId),
				KeyValue.of(EXTRA_KEY_SHOULD_DELETE_STOCK, shouldDeleteStock));
	}

	private void onResultAct2320(Intent intent) {
		try {
			int result = (int) intent.getSerializableExtra(EXTRA_KEY_RESULT);
			if (result == Activity.RESULT_OK) {
				// On OK this screen also reports RESULT_OK, so Act2300's result handler refreshes
				// in turn. Any other result, or an unreadable extra, leaves this screen open.
				refreshActivity();
				setActivityResult(RESULT_CODE, KeyValue.of(EXTRA_KEY_RESULT, Activity.RESULT_OK));
				finish();
			}
		} catch (Exception ex) {
		}
	}

	/******************************************************************************************
	 * setter
	 ******************************************************************************************/
	@Override
	protected void setTagId(String tagId) {
		// Each setter writes its savedNew static first and then shows it. This way the base
		// class's scan and selection flow fills the new-tag fields instead of the old selection.
		savedNewTagId = tagId;
		tvTagId.setText(savedNewTagId);
	}

	@Override
	protected void setSerial(String serial) {
		savedNewSerial = serial;
		tvSerial.setText(savedNewSerial);
	}

	@Override
	protected void setSection(String section) {
		savedNewSection = section;
		tvSection.setText(savedNewSection);
	}

	@Override
	protected void setStatus(String status) {
		savedNewStatus = status;
		tvStatus.setText(savedNewStatus);
	}

	@Override
	protected void setStorage(String storage) {
		savedNewStorage = storage;
		tvStorage.setText(savedNewStorage);
	}

	@Override
	protected void setLocation(String location) {
		savedNewLocation = location;
		tvLocation.setText(savedNewLocation);
	}

	@Override
	protected void setLocationLevel(String locationLevel) {
		savedNewLocationLevel = locationLevel;
		tvLocationLevel.setText(savedNewLocationLevel);
	}

	@Override
	protected void setMemo(String memo) {
		savedNewMemo = memo;
		tvMemo.setText(savedNewMemo);
	}

	@Override
	protected void setProductInfo(String category, String device, String maker, String product) {
		savedNewCategory = category;
		savedNewDevice = device;
		savedNewMaker = maker;
		savedNewProduct = product;
		tvCategory.setText(savedNewCategory);
		tvDevice.setText(savedNewDevice);
		tvMaker.setText(savedNewMaker);
		tvProduct.setText(savedNewProduct);
	}
}
