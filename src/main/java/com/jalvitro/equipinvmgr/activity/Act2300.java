/*
 * Lets the user scan, with the RFID reader, the stock whose tag is to be replaced. Holding the
 * trigger starts the scan event processor and an inventory run, while releasing it or pausing the
 * screen shuts both down. When the inventory stops, stock is filtered by the tag ID now shown.
 * Once a stock is selected, the button opens Act2310, and an OK result from it refreshes this
 * screen.
 */
package com.jalvitro.equipinvmgr.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.reader.scaneventprocessor.ScanEventProcessor;

/**
 * 在庫情報変更(event=上流,grandChild=子供)
 */
public class Act2300 extends Act2000 {

	/******************************************************************************************
	 * static field
	 ******************************************************************************************/
	// 本クラスの(ResultCode)
	public static final int RESULT_CODE = 2300;
	// ResId
	public static final int RES_ID_BTN_ACT_2310 = 1;

	/******************************************************************************************
	 * event
	 ******************************************************************************************/
	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_act2300);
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
		// A repeat read of the tag already shown is ignored, so a held trigger beeps only for a
		// different tag. The view update is posted to the UI thread.
		if (getTextOfView(tvTagId).equals(tagId)) return;
		playBeep();
		runOnUiThread(() -> setTagId(tagId));
	}
	@Override
	protected void onRfidStopInventory() {
		filterStockOnCurrentTagId();
	}
	@Override
	protected boolean shouldRefreshActivityOnBack() {
		return hasSelectedStock();
	}

	/******************************************************************************************
	 * event
	 ******************************************************************************************/
	@Override
	protected void initializeForEachChild() {
		setButtonRight(View.VISIBLE, this::startAct3200);
		addButtonControlElement(RES_ID_BTN_ACT_2310, getString(R.string.title_act2310), this::onClickButtonAct2310);
	}

	private void onClickButtonAct2310() {
		runProcessWithExistsStockSelection(() -> {
			startActivityForResult(Act2310.class, Act2310.RESULT_CODE, this::onResultAct2310);
		});
	}
	
	private void onResultAct2310(Intent intent) {
		try {
			// The result extra is cast to int. A missing or non-int extra throws, and the empty
			// catch leaves the screen unchanged.
			int result = (int) intent.getSerializableExtra(EXTRA_KEY_RESULT);
			if (result == Activity.RESULT_OK) {
				refreshActivity();
			}
		} catch(Exception ex){
		}
	}
}
