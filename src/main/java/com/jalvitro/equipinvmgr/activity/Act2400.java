/*
 * Locates the selected stock's tag with the RFID reader and shows the signal strength while the
 * trigger is held. The selection comes from a Stock or Inventory intent extra, or from the stock
 * list opened by the right header button. A button that opens Act2200 with the stock is shown only
 * while a stock is selected. Reader power is set high on initialization. Pressing the trigger
 * starts the scan processor, the strength display and locating on the stock's tag ID, each located
 * RSSI is fed to the display, and releasing the trigger stops all three.
 */
package com.jalvitro.equipinvmgr.activity;

import android.view.View;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.object.Inventory;
import com.jalvitro.equipinvmgr.object.Stock;
import com.jalvitro.equipinvmgr.reader.scaneventprocessor.ScanEventProcessor;
import com.jalvitro.equipinvmgr.scrollviewelement.ScrollViewElement;
import com.jalvitro.equipinvmgr.view.radiostrengtheffector.RadioStrengthEffector;

import java.io.Serializable;

public class Act2400 extends Act2000 {

    public static final int RESULT_CODE = 2400;
    private static final int RES_ID_VIEW_RADIO_STRENGTH = 1;
    private static final int RES_ID_BTN_ACT_2200 = 2;
    private RadioStrengthEffector radioStrengthEffector;
    private Stock _savedSelectedStock = null;
    /**
     * Set when the screen was opened with a selection in the intent, which turns off the refresh
     * on back.
     */
    boolean isComeFromSelectActivity = false;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_act2400);
    }

    @Override
    protected void initialize() {
        setReaderHighPower();
    }

    @Override
    protected void pause() {
        // Pausing stops the scan processor and any inventory run, so scanning does not carry on
        // after the screen leaves the foreground.
        ScanEventProcessor.shutDownProcessor();
        stopInventory();
    }

    @Override
    protected void resume() {
        // Puts back the stock set aside by onClickButtonAct2200, refills the fixed info from it,
        // and clears the holder so the restore happens only once.
        if (_savedSelectedStock != null) {
            savedSelectedStock = _savedSelectedStock;
            fixedInfoBySavedSelectedStock();
            _savedSelectedStock = null;
        }
    }

    @Override
    protected void onRfidTriggerPressed() {
        ScanEventProcessor.startUpProcessor();
        radioStrengthEffector.startup();
        performLocationing(savedSelectedStock.tagId);
    }

    @Override
    protected void onRfidTriggerReleased() {
        ScanEventProcessor.shutDownProcessor();
        radioStrengthEffector.shutdown();
        stopLocationing();
    }

    @Override
    protected void onRfidLocate(int rssi) {
        radioStrengthEffector.addTotalDist(rssi);
    }

    @Override
    protected void onRefreshActivity() {
        setVisibilityToView(RES_ID_BTN_ACT_2200, View.INVISIBLE);
    }

    @Override
    protected boolean shouldRefreshActivityOnBack() {
        // Refreshes on back only when the stock was chosen on this screen, not when it was passed
        // in through the intent.
        return !isComeFromSelectActivity && hasSelectedStock();
    }

    @Override
    protected void onSelectedStock(Stock stk) {
        super.onSelectedStock(stk);
        setVisibilityToView(RES_ID_BTN_ACT_2200, View.VISIBLE);
    }

    @Override
    protected void initializeForEachChild() {
        Serializable obj = getIntent().getSerializableExtra(Act3200.EXTRA_KEY_SELECTED_STOCK);
        if(obj instanceof Stock) {
            isComeFromSelectActivity = true;
            savedSelectedStock = (Stock) obj;
            fixedInfoBySavedSelectedStock();
        }

        // If both extras are present, the Inventory is read second and its converted stock
        // replaces the one from the Stock extra.
        obj = getIntent().getSerializableExtra(Act3300.EXTRA_KEY_SELECTED_INVENTORY);
        if(obj instanceof Inventory) {
            isComeFromSelectActivity = true;
            savedSelectedStock = ((Inventory)obj).toStock();
            fixedInfoBySavedSelectedStock();
        }

        setButtonRight(View.VISIBLE, this::startAct3200);

        addViewRadioStrengthToControlField();

        // The Act2200 button starts visible only if a stock is already selected. Afterwards,
        // onSelectedStock shows it and onRefreshActivity hides it.
        final int visibility = hasSelectedStock() ? View.VISIBLE : View.INVISIBLE;
        addButtonControlElement(
                RES_ID_BTN_ACT_2200,
                getString(R.string.title_act2200),
                visibility,
                this::onClickButtonAct2200
        );
    }

    private void onClickButtonAct2200() {
        // Keeps the stock aside because clearSavedInfo clears the shared selection before Act2200
        // opens with it; resume puts it back.
        _savedSelectedStock = savedSelectedStock;
        clearSavedInfo();
        startActivity(Act2200.class, KeyValue.of(Act3200.EXTRA_KEY_SELECTED_STOCK, _savedSelectedStock));
    }

    private void addViewRadioStrengthToControlField() {
        View radioStrengthView = getLayoutInflater().inflate(R.layout.view_radio_strength, null);
        radioStrengthEffector = new RadioStrengthEffector(radioStrengthView);
        // ID 1 keeps this view apart from the Act2200 button's ID 2, which setVisibilityToView is
        // given.
        radioStrengthView.setId(RES_ID_VIEW_RADIO_STRENGTH);
        // Scale factors are 1.0 and 0.25 in portrait and 0.6 and 1.0 in landscape.
        addViewControlElement(
                new ScrollViewElement(radioStrengthView)
                        .setSizeScalePortrait(1.0f, 0.25f)
                        .setSizeScaleLandscape(0.6f, 1.0f)
        );
    }

    @Override
    protected ScrollViewElement setButtonSizeScaleLandscape(ScrollViewElement eBtn){
        return eBtn.setSizeScaleLandscape(0.18f, 1.0f);
    }
}
