/*
 * Base for the stock screens. It keeps the selected item, the selected stock and twelve field
 * strings in static fields, so they outlive any one screen, and mirrors them into TextViews.
 * create() first enforces any selection a subclass requires. It then reads the extra that decides
 * whether back() wipes that shared state, inflates the info panel and binds the views. After that
 * it restores the saved values, lets the subclass hook add scroll elements, and applies them.
 * Setters write the static value and the view together and skip nulls. Tag ID lookups and checks
 * run through ApiGetStock asynchronously under a progress dialog, and editable fields open input
 * dialogs whose results go back through the same setters.
 */
package com.jalvitro.equipinvmgr.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.get.ApiGetStock;
import com.jalvitro.equipinvmgr.api.get.ApiGetTableColumns;
import com.jalvitro.equipinvmgr.dialog.inputter.InputDialog;
import com.jalvitro.equipinvmgr.dialog.message.MessageDialogBase;
import com.jalvitro.equipinvmgr.dialog.message.MessageProgressDialog;
import com.jalvitro.equipinvmgr.dialog.message.MessageSingleButtonDialog;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.object.Item;
import com.jalvitro.equipinvmgr.object.Stock;
import com.jalvitro.equipinvmgr.resources.Resources;
import com.jalvitro.equipinvmgr.scrollviewelement.ScrollViewElement;
import com.jalvitro.equipinvmgr.scrollviewelement.ScrollViewElementController;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.io.Serializable;
import java.util.List;

/**
 * Subclasses supply the title and may override the hooks below: the layout methods, the selection
 * requirements, back behaviour and initializeForEachChild.
 */
public abstract class Act2000 extends Act0000 {
    //画面タイトルを取得
    abstract protected String getActivityTitle();

    //画面レイアウトを取得
    @Override
    protected int getLayout() {
        return R.layout.act2000;
    }

    //情報表示画面を取得
    protected int getLayoutOfInformationField(){
        // The layout inflated into ll_info_field by setInformationField; subclasses can swap in a
        // different panel.
        return R.layout.view_stock_info;
    }

    //項目選択済みか
    protected boolean hasSelectedItem(){
        // The selection lives in a static field, so a choice made on one screen is still visible
        // to the next screen of this family.
        return savedSelectedItem != null;
    }
    //在庫選択済みか
    protected boolean hasSelectedStock(){
        return savedSelectedStock != null;
    }

    //保存した情報を各フィールドに反映する
    protected void setSavedInfo(){
        // Restores the static values into the views, so it must run after create() binds them. A
        // reopened screen therefore shows whatever the previous one left.
        tvTagId.setText(savedTagId);
        tvSerial.setText(savedSerial);
        tvSection.setText(savedSection);
        tvStatus.setText(savedStatus);
        tvStorage.setText(savedStorage);
        tvLocation.setText(savedLocation);
        tvLocationLevel.setText(savedLocationLevel);
        tvMemo.setText(savedMemo);
        tvCategory.setText(savedCategory);
        tvDevice.setText(savedDevice);
        tvMaker.setText(savedMaker);
        tvProduct.setText(savedProduct);
    }
    //保存した情報を初期化する
    protected void clearSavedInfo(){
        // Resets only the static values, not the views; refreshActivity pairs it with setSavedInfo
        // to blank the screen as well.
        savedSelectedItem = null;
        savedSelectedStock = null;
        savedTagId = "";
        savedSerial = "";
        savedSection = "";
        savedStatus = "";
        savedStorage = "";
        savedLocation = "";
        savedLocationLevel = "";
        savedMemo = "";
        savedCategory = "";
        savedDevice = "";
        savedMaker = "";
        savedProduct = "";
    }

    //画面更新時の追加処理
    protected void onRefreshActivity(){}
    //戻るボタン関連、画面更新するならtrue
    protected boolean shouldRefreshActivityOnBack(){
        // When a subclass returns true, back() empties the screen and stays open instead of
        // finishing.
        return false;
    }
    //画面更新
    protected void refreshActivity(){
        // The order matters: clearing first means setSavedInfo then pushes empty strings into
        // every view before the subclass hook runs.
        clearSavedInfo();
        setSavedInfo();

        onRefreshActivity();
    }
    /**
     * Decided once in create() from the launch extra; back() clears the shared state only when it
     * is true.
     */
    private boolean shouldClearSavedInfo;

    //画面情報の固定
    protected void fixedInfo(String tagId,
                             String serial,
                             String section,
                             String status,
                             String storage,
                             String location,
                             String locationLevel,
                             String memo,
                             String category,
                             String device,
                             String maker,
                             String product){
        //各設定同時実行
        setTagId(tagId);
        // Each setter ignores null, so passing null for a field leaves both its saved value and
        // its view unchanged.
        setSerial(serial);
        setSection(section);
        setStatus(status);
        setStorage(storage);
        setLocation(location);
        setLocationLevel(locationLevel);
        setMemo(memo);
        setProductInfo(category, device, maker, product);
    }
    protected void fixedInfoBySavedSelectedItem(){
        //画面情報の固定
        if(savedSelectedItem == null){return;}
        // Choosing an item passes null for tag ID and serial, so those keep their current values.
        // The status is set to a fixed literal, and the rest is copied from the item.
        fixedInfo(null,
                null,
                savedSelectedItem.section,
                "新品",
                savedSelectedItem.storage,
                savedSelectedItem.location,
                savedSelectedItem.locationLevel,
                savedSelectedItem.memo,
                savedSelectedItem.category,
                savedSelectedItem.device,
                savedSelectedItem.maker,
                savedSelectedItem.product);
    }
    protected void fixedInfoBySavedSelectedStock(){
        //画面情報の固定
        if(savedSelectedStock == null){return;}
        // Choosing a stock overwrites all twelve fields, including the tag ID and serial from
        // getSerial(); any null field on the stock is skipped by its setter.
        fixedInfo(savedSelectedStock.tagId,
                savedSelectedStock.getSerial(),
                savedSelectedStock.section,
                savedSelectedStock.status,
                savedSelectedStock.storage,
                savedSelectedStock.location,
                savedSelectedStock.locationLevel,
                savedSelectedStock.memo,
                savedSelectedStock.category,
                savedSelectedStock.device,
                savedSelectedStock.maker,
                savedSelectedStock.product);
    }

    //bool返し用
    protected interface condition {
        /**
         * The selection checks below call isMeet() with no arguments and ignore it. The stock
         * checks pass the filtered stock list as element 0.
         */
        boolean isMeet(Object... results);
    }
    //項目選択必須か
    protected boolean needsSelectedOfItem(){
        // Override to return true when the screen cannot work without a chosen item; create() then
        // stops and warns if none is saved.
        return false;
    }
    //在庫選択必須か
    protected boolean needsSelectedOfStock(){
        return false;
    }
    //条件に満たしたか
    protected boolean isMeetTheCondition(condition preCondition, MessageSingleButtonDialog unmetReactionDialog){
        // Evaluated with no arguments, so the conditions given here must not read their parameter.
        if(preCondition.isMeet()){
            return true;
        }
        else{
            // A null dialog makes an unmet condition fail silently.
            if(unmetReactionDialog != null){unmetReactionDialog.show();}
            return false;
        }
    }
    //品目選択済みか
    protected boolean checkIfNeedHasSelectedItem(){
        // Passes when an item is not required or one is saved. The warning dialog is built on
        // every call, and its action finishes the screen.
        return isMeetTheCondition(infos -> !needsSelectedOfItem() || hasSelectedItem(),
                DialogCreator.createWarningDialog("品目未選択", "対象の品目が選択されていません。", () -> finish()));
    }
    //在庫選択済みか
    protected boolean checkIfNeedHasSelectedStock(){
        return isMeetTheCondition(infos -> !needsSelectedOfStock() || hasSelectedStock(),
                DialogCreator.createWarningDialog("在庫未選択", "対象の在庫が選択されていません。", () -> finish()));
    }

    /**
     * Launch extra read in create(): a Boolean false keeps the shared state when this screen
     * closes, while anything else, including a missing extra, clears it.
     */
    public static final String EXTRA_KEY_SHOULD_CLEAR_SAVED_INFO = "shouldClearSavedInfo";
    /**
     * Ready-made pair carrying false for that extra, so a screen started with it leaves the shared
     * selection intact on back.
     */
    protected static final KeyValue<String,Serializable> kvNotShouldClearSavedInfo = KeyValue.of(EXTRA_KEY_SHOULD_CLEAR_SAVED_INFO, false);

    @Override
    protected void create() {
        //選択するものがない場合は弾く
        if(!checkIfNeedHasSelectedItem()){return;}
        // Returning early skips all view binding; the warning dialog shown by the check finishes
        // the screen.
        if(!checkIfNeedHasSelectedStock()){return;}

        //遷移時のエクストラ受取
        Object serial = getIntent().getSerializableExtra(EXTRA_KEY_SHOULD_CLEAR_SAVED_INFO);
        // Example: no extra gives null, which is not a Boolean, so the value is true;
        // Boolean.FALSE gives false; Boolean.TRUE gives true.
        shouldClearSavedInfo = !(serial instanceof Boolean) || (boolean)serial;

        //画面情報部分設定
        setInformationField();

        //決定項目
        tvTagId = findViewById(R.id.tv_tag_id_value);
        tvSerial = findViewById(R.id.tv_serial_value);
        tvSection = findViewById(R.id.tv_section_value);
        tvStatus = findViewById(R.id.tv_status_value);
        tvStorage = findViewById(R.id.tv_storage_value);
        tvLocation = findViewById(R.id.tv_location_value);
        tvLocationLevel = findViewById(R.id.tv_location_level_value);
        tvMemo = findViewById(R.id.tv_memo_value);

        tvCategory = findViewById(R.id.tv_category);
        tvDevice = findViewById(R.id.tv_device);
        tvMaker = findViewById(R.id.tv_maker);
        tvProduct = findViewById(R.id.tv_product);

        // Runs only after all twelve views are bound, so values saved by an earlier screen appear
        // at once.
        setSavedInfo();


        //処理共通
        //タイトル設定
        setTextToView(R.id.tv_title, getActivityTitle());
        //戻るボタン設定
        setOnClickEventToView(R.id.btn_left, this::back);


        //各スクロールエレメントコントローラー
        scrollViewElementController = getScrollViewElementController();

        //個別処理1
        initializeForEachChild();

        //エレメント適用
        scrollViewElementController.applyElementsToField();
    }

    /**
     * Refreshing takes priority. If the subclass asks for it, the screen is emptied and kept open,
     * and the clear and finish steps are skipped.
     */
    @Override
    protected void back(){
        //画面更新して戻る
        if(shouldRefreshActivityOnBack()){refreshActivity(); return;}

        //保存情報初期化
        if(shouldClearSavedInfo){clearSavedInfo();}

        //終了
        finish();
    }


    //中央スクロールビューエレメントコントローラー
    protected ScrollViewElementController scrollViewElementController;

    //ボタン右
    protected Button btnRight;

    //ボタン右のセット
    protected void setButtonRight(int status, Runnable action){
        // status goes straight to setVisibilityToView, so it is a visibility constant such as
        // View.VISIBLE.
        btnRight = findViewById(R.id.btn_right);

        setVisibilityToView(btnRight, status);

        setOnClickEventToView(btnRight, action);
    }

    //スクロールビューエレメントコントローラーの取得
    protected ScrollViewElementController getScrollViewElementController(){
        // Builds the controller over the root layout, the scroll view and its inner linear layout;
        // subclasses may return their own.
        return ScrollViewElementController.create(findViewById(R.id.cl_root), findViewById(R.id.sv_control_field), findViewById(R.id.ll_control_field));
    }

    //プログレスダイアログ
    protected MessageProgressDialog progressDialog;
    protected void setProgressDialogWithShow(String title, boolean isCancelable, int totalTaskCount){
        // Dismisses any earlier dialog so the field always refers to the newest one, which later
        // callbacks dismiss or count down.
        if(progressDialog != null){progressDialog.dismiss();}
        progressDialog = showProgressDialog(title, isCancelable, totalTaskCount);
    }
    protected void setProgressDialogWithShow(String title, boolean isCancelable){
        // Single-task form: the dialog tracks one task.
        setProgressDialogWithShow(title, isCancelable, 1);
    }



    //項目をセットするパート

    //各フィールド
    protected TextView tvTagId;
    protected TextView tvSerial;
    protected TextView tvSection;
    protected TextView tvStatus;
    protected TextView tvStorage;
    protected TextView tvLocation;
    protected TextView tvLocationLevel;
    protected TextView tvMemo;
    protected TextView tvCategory;
    protected TextView tvDevice;
    protected TextView tvMaker;
    protected TextView tvProduct;

    //各保存します類
    //選択された項目、選択された在庫
    protected static Item savedSelectedItem = null;
    protected static Stock savedSelectedStock = null;
    //各ステータス
    private static String savedTagId = "";
    private static String savedSerial = "";
    private static String savedSection = "";
    private static String savedStatus = "";
    private static String savedStorage = "";
    private static String savedLocation = "";
    private static String savedLocationLevel = "";
    private static String savedMemo = "";

    //項目群
    private static String savedCategory = "";
    private static String savedDevice = "";
    private static String savedMaker = "";
    private static String savedProduct = "";


    //各項目検索受取
    //項目選択画面
    protected void startAct3100(){
        // Opens the item picker and routes its result intent to onResultAct3100.
        startActivityForResult(Act3100.class, Act3100.RESULT_CODE, this::onResultAct3100);
    }
    protected void onResultAct3100(Intent data){
        try {
            // A null intent or an extra of another type throws here, and the catch turns it into
            // an error dialog instead of a crash.
            Item selectedItem = (Item) data.getSerializableExtra(Act3100.EXTRA_KEY_SELECTED_ITEM);
            onSelectItem(selectedItem);
        }catch (Exception e){
            showErrorDialog("Act3100返却結果 受取失敗", "Act3100からの返却結果受取に失敗しました。\n\n" + e.getMessage());
        }
    }
    //項目選択後、選択された項目設定
    protected void onSelectItem(Item item){
        // Saves the item first, because fixedInfoBySavedSelectedItem reads it from the static
        // field.
        savedSelectedItem = item;
        fixedInfoBySavedSelectedItem();
    }
    //在庫選択画面
    protected void startAct3200(){
        startActivityForResult(Act3200.class, Act3200.RESULT_CODE, this::onResultAct3200);
    }
    protected void onResultAct3200(Intent data){
        try {
            Stock selectedStock = (Stock) data.getSerializableExtra(Act3200.EXTRA_KEY_SELECTED_STOCK);
            onSelectedStock(selectedStock);
        }catch (Exception e){
            showErrorDialog("Act3200返却結果 受取失敗", "Act3200からの返却結果受取に失敗しました。\n\n" + e.getMessage());
        }
    }
    //在庫選択後、選択された在庫設定
    protected void onSelectedStock(Stock stock){
        // Saves the stock first, because fixedInfoBySavedSelectedStock reads it from the static
        // field.
        savedSelectedStock = stock;
        fixedInfoBySavedSelectedStock();
    }

    //現在のタグIDフィールドから在庫情報を特定しフィルタする（タグIDがない場合はダイアログ起動自体しない）
    protected void filterStockOnCurrentTagId(){
        // Uses the tag ID currently shown; an empty tag returns before any request or progress
        // dialog.
        String tagId = getTextOfView(tvTagId);
        if(tagId.isEmpty()){
            return;
        }
        // The tag is handed to ApiGetStock as a stored parameter, so it must be set before
        // executeAsync starts.
        ApiGetStock.saveParamTagId(tagId);
        ApiGetStock.executeAsync(
                //開始時
                () -> setProgressDialogWithShow("在庫情報取得中...", false),
                //成功時
                apiFilterResult -> {
                    // Only the first matching stock is used; any further matches are ignored.
                    Stock selectedStock = apiFilterResult.filters.stream().findFirst().orElse(null);
                    if(selectedStock != null){
                        onSelectedStock(selectedStock);
                    }else{
                        //新規在庫
                        //画面更新して再度タグIDのみ設定
                        refreshActivity();
                        // refreshActivity has just emptied every field, including the tag. Putting
                        // the tag back keeps the typed ID for a stock that is not yet registered.
                        setTagId(tagId);
                    }
                },
                //失敗時
                e -> showErrorDialog("在庫情報取得失敗", "在庫情報の取得に失敗しました。\n\n" + e),
                //終わり
                () -> progressDialog.dismiss()
        );
    }



    //画面表示個別処理
    //画面情報部分セット処理
    protected void setInformationField(){
        // Screens whose layout has no ll_info_field skip the panel entirely.
        LinearLayout llInfoField = findViewById(R.id.ll_info_field);
        if(llInfoField == null){return;}

        // Clearing first keeps repeated calls from stacking a second copy of the panel.
        llInfoField.removeAllViews();
        getLayoutInflater().inflate(getLayoutOfInformationField(), llInfoField);
    }

    //個別処理
    //項目設定をするメソッド
    protected void setProductInfo(String category, String device, String maker, String product){
        // Each product field is updated only when non-null. An empty string still overwrites, so
        // "" blanks a field while null keeps it.
        if(category != null){
            savedCategory = category;
            tvCategory.setText(category);
        }
        if(device != null){
            savedDevice = device;
            tvDevice.setText(device);
        }
        if(maker != null){
            savedMaker = maker;
            tvMaker.setText(maker);
        }
        if(product != null){
            savedProduct = product;
            tvProduct.setText(product);
        }
    }
    //各フィールド設定同時実行メソッド
    protected void setTagId(String tagId){
        // Same pattern as every field setter below: null is ignored, otherwise the static copy and
        // the view are both updated.
        if(tagId == null){return;}
        savedTagId = tagId;
        tvTagId.setText(tagId);
    }
    protected void setSerial(String serial){
        if(serial == null){return;}
        savedSerial = serial;
        tvSerial.setText(serial);
    }
    protected void setSection(String section){
        if(section == null){return;}
        savedSection = section;
        tvSection.setText(section);
    }
    protected void setStatus(String status){
        if(status == null){return;}
        savedStatus = status;
        tvStatus.setText(status);
    }
    protected void setStorage(String storage){
        if(storage == null){return;}
        savedStorage = storage;
        tvStorage.setText(storage);
    }
    protected void setLocation(String location){
        if(location == null){return;}
        savedLocation = location;
        tvLocation.setText(location);
    }
    protected void setLocationLevel(String locationLevel){
        if(locationLevel == null){return;}
        savedLocationLevel = locationLevel;
        tvLocationLevel.setText(locationLevel);
    }
    protected void setMemo(String memo){
        if(memo == null){return;}
        savedMemo = memo;
        tvMemo.setText(memo);
    }

    //インプットフィールドセット・text変更決定時実行処理
    public interface OnInputListener{
        /**
         * Receives the value the user confirmed in the input dialog.
         */
        void onInput(String inputted);
    }
    //テキストビューのクリックイベントの設定
    protected void setChangeableAttributeOfEditTextToTextView(String title, TextView tv, String hint, OnInputListener doListener){
        //背景設定
        setBackgroundToView(tv, R.drawable.border_input_field);
        //クリックイベント設定
        setOnClickEventToView(tv, () -> {
            //インプットダイアログの作成
            String key = String.valueOf(tv.getId());
            // The view id doubles as the dialog field key, so the result map is read back with the
            // same key. The current text pre-fills the box.
            String preText = tv.getText().toString();
            new InputDialog(title, inputted -> doListener.onInput(inputted.get(key))).addEditText(key, hint, preText, "").show();
        });
    }
    //スピナー用インプットフィールドセット
    protected void setChangeableAttributeOfSpinnerToTextView(String title, TextView tv, String hint, List<String> dataSource, OnInputListener doListener){
        //背景設定
        setBackgroundToView(tv, R.drawable.border_input_field);
        //一番最初に空白追加
        dataSource.add(0,"");
        //クリックイベント設定
        setOnClickEventToView(tv, () -> {
            //インプットダイアログの作成
            String key = String.valueOf(tv.getId());
            // The list was given a blank first entry before this listener was set, inserted into
            // the passed list itself. For example, [A, B] becomes ["", A, B], so the list must be
            // mutable.
            String preText = tv.getText().toString();
            new InputDialog(title, inputted -> doListener.onInput(inputted.get(key))).addSpinner(key, hint, preText, dataSource).show();
        });
    }
    //画面上の可変フィールドを通常のフィールドに戻す実行処理
    protected void removeChangeableAttributeOfView(TextView tv){
        // Restores the read-only background and drops the click handler, undoing either
        // setChangeable method.
        setBackgroundToView(tv, R.drawable.border_info_value);
        removeOnClickEventToView(tv);
    }
    //画面上の可変フィールドを設定
    protected void setChangeableAttributeToChangeableField(boolean isDefinitionOrCancel){
        //全フィールド分の設定処理
        Runnable[] modifyChangeableFieldWorks = {
                //シリアル変更
                () -> {
                    // With isDefinitionOrCancel true, an edit goes through setSerial and updates
                    // the saved value too. With false, only the view text changes and the saved
                    // value stays as it was.
                    setChangeableAttributeOfEditTextToTextView("シリアル変更", tvSerial, "シリアル", isDefinitionOrCancel?this::setSerial:tvSerial::setText);
                    //ステータス減らし
                    progressDialog.finishTask();
                },
                //使用箇所変更
                () -> {
                    setChangeableAttributeOfEditTextToTextView("使用箇所変更", tvSection, "使用箇所", isDefinitionOrCancel?this::setSection:tvSection::setText);
                    //ステータス減らし
                    progressDialog.finishTask();
                },
                //状態変更
                () -> ApiGetTableColumns.executeAsync("m_item_status", "status_name", null, status -> setChangeableAttributeOfSpinnerToTextView("状態変更", tvStatus, "状態", status, isDefinitionOrCancel?this::setStatus:tvStatus::setText), null, () -> progressDialog.finishTask()),
                //置場変更
                () -> ApiGetTableColumns.executeAsync("m_item", "storage", null, status -> setChangeableAttributeOfSpinnerToTextView("置場変更", tvStorage, "置場", status, isDefinitionOrCancel?this::setStorage:tvStorage::setText), null, () -> progressDialog.finishTask()),
                //棚変更
                () -> {
                    setChangeableAttributeOfEditTextToTextView("棚変更", tvLocation, "棚", isDefinitionOrCancel?this::setLocation:tvLocation::setText);
                    //ステータス減らし
                    progressDialog.finishTask();
                },
                //段変更
                () -> {
                    setChangeableAttributeOfEditTextToTextView("段変更", tvLocationLevel, "段", isDefinitionOrCancel?this::setLocationLevel:tvLocationLevel::setText);
                    //ステータス減らし
                    progressDialog.finishTask();
                },
                //備考変更
                () -> {
                    setChangeableAttributeOfEditTextToTextView("備考変更", tvMemo, "備考", isDefinitionOrCancel?this::setMemo:tvMemo::setText);
                    //ステータス減らし
                    progressDialog.finishTask();
                }
        };
        //ダイアログ設定
        setProgressDialogWithShow("画面適用中...", false, modifyChangeableFieldWorks.length);
        //処理実行
        for(Runnable modifyChangeableFieldWork : modifyChangeableFieldWorks){
            // The dialog is sized to the seven works, and each reports finishTask once. The two
            // ApiGetTableColumns works report from their final callback, after the status or
            // storage choices arrive, so the dialog can outlast this loop.
            modifyChangeableFieldWork.run();
        }
    }
    //画面上の可変フィールドの可変状態を除去
    protected void removeChangeableAttributeOfChangeableField(){
        // Reverts the seven editable fields; the tag ID and the four product fields are not
        // touched here.
        removeChangeableAttributeOfView(tvSerial);
        removeChangeableAttributeOfView(tvSection);
        removeChangeableAttributeOfView(tvStatus);
        removeChangeableAttributeOfView(tvStorage);
        removeChangeableAttributeOfView(tvLocation);
        removeChangeableAttributeOfView(tvLocationLevel);
        removeChangeableAttributeOfView(tvMemo);
    }


    /*インフォメーションパート終了*/
    //個別処理1
    protected void initializeForEachChild(){}

    //エレメントの追加
    protected void addViewControlElement(ScrollViewElement element){
        // Elements are applied by create() after initializeForEachChild returns, so subclasses
        // should add them in that hook to have them shown.
        scrollViewElementController.addElement(element);
    }
    //テキストビューの追加
    protected void addTextViewControlElement(int id, String content, int fgColor){
        //テキストビューのセット
        TextView tv = new MaterialTextView(this);
        // The id lets callers find the view later; the text is centred and auto-sized to fit the
        // element.
        tv.setId(id);
        tv.setGravity(Gravity.CENTER);

        //tvの幅高さに合わせテキストサイズ自動調節
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // getDimension yields a float; the cast truncates it to whole pixels for the padding.
        int pad = (int) getDimension(R.dimen.tv_info_padding);
        tv.setPadding(pad, pad, pad, pad);

        tv.setText(content);
        tv.setTextColor(fgColor);

        //追加情報のセット
        ScrollViewElement element = new ScrollViewElement(tv);
        // Size scale is 1 by 0.3 in portrait and 0.6 by 0.8 in landscape.
        element.setSizeScalePortrait(1f, 0.3f);
        element.setSizeScaleLandscape(0.6f, 0.8f);

        addViewControlElement(element);
    }




    //ボタンの追加
    protected void addButtonControlElement(int id, String content, int status,  Runnable doing){
        //ボタンのセット
        Button btn = new MaterialButton(this);
        // The button gets the default tint, padding and text colour from Resources, the given
        // visibility and the click action.
        btn.setId(id);

        //tvの幅高さに合わせテキストサイズ自動調節
        TextViewCompat.setAutoSizeTextTypeWithDefaults(btn, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        //カラーセット
        btn.setBackgroundTintList(ColorStateList.valueOf(Resources.getColor(R.color.bg_default_btn)));

        int pad = (int) Resources.getDimension(R.dimen.btn_padding);
        btn.setPadding(pad, pad, pad, pad);

        btn.setText(content);
        btn.setTextColor(Resources.getColor(R.color.text_default_btn));

        setVisibilityToView(btn, status);

        setOnClickEventToView(btn, doing);

        //追加情報のセット
        ScrollViewElement element = setButtonMarginScale(setButtonSizeScale(new ScrollViewElement(btn)));

        // The element has already received both size and margin scales through the chained setters
        // below.
        addViewControlElement(element);
    }
    protected void addButtonControlElement(int id, String content, Runnable doing){
        // Shorthand for a button that is always visible.
        addButtonControlElement(id, content, View.VISIBLE, doing);
    }
    /**
     * Each setter returns the same element, so they chain. Portrait size is 0.9 by 0.3 and
     * landscape size 0.3 by 1, with margins of 0.05 by 0.03 in portrait and 0.01 by 0 in
     * landscape.
     */
    protected ScrollViewElement setButtonSizeScale(ScrollViewElement sve){
        return setButtonSizeScaleLandscape(setButtonSizeScalePortrait(sve));
    }
    protected ScrollViewElement setButtonMarginScale(ScrollViewElement sve){
        return setButtonMarginScaleLandscape(setButtonMarginScalePortrait(sve));
    }
    protected ScrollViewElement setButtonSizeScalePortrait(ScrollViewElement sve){
        return sve.setSizeScalePortrait(0.9f, 0.3f);
    }
    protected ScrollViewElement setButtonSizeScaleLandscape(ScrollViewElement sve){
        return sve.setSizeScaleLandscape(0.3f, 1f);
    }
    protected ScrollViewElement setButtonMarginScalePortrait(ScrollViewElement sve){
        return sve.setMarginScalePortrait(0.05f, 0.03f);
    }
    protected ScrollViewElement setButtonMarginScaleLandscape(ScrollViewElement sve){
        return sve.setMarginScaleLandscape(0.01f, 0f);
    }



    //在庫状態チェックに関するパート
    //在庫状態チェック処理、条件を満たさない場合実行しない、満たすならメソッドを実行する
    protected void runProcessWithApplyToTheConditionsStockSelection(condition c, MessageDialogBase md, Runnable doWorks){
        //現在のタグ参照
        String tagId = getTextOfView(tvTagId);
        // An empty tag warns at once and never contacts the server.
        if(tagId.isEmpty()){
            showWarningDialog("在庫未選択", "在庫が選択されていません。");
            return;
        }

        //タグ検索
        ApiGetStock.saveParamTagId(tagId);
        // The tag is stored as the request parameter before execution, as in
        // filterStockOnCurrentTagId. Here the success and failure callbacks dismiss the progress
        // dialog themselves.
        ApiGetStock.executeAsync(
                //開始時
                () -> setProgressDialogWithShow("在庫チェック中...", false),
                //成功時
                apiFilterResult -> {
                    //一度ダイアログ解除
                    progressDialog.dismiss();
                    //取得した在庫一覧で条件判定
                    if(!c.isMeet(apiFilterResult.filters)){
                        //条件を満たさない場合警告
                        md.show();
                        // When the condition fails, the given dialog is shown and doWorks is
                        // skipped.
                        return;
                    }
                    //条件を満たす場合実行
                    doWorks.run();
                },
                //失敗時
                e -> {
                    //一度ダイアログ解除
                    progressDialog.dismiss();
                    showErrorDialog("在庫チェック失敗", "指定された在庫の存在チェックに失敗しました。\n\n" + e);
                }
        );
    }
    //在庫が存在する場合のみ実行する、実行するタイミングではダイアログは出さない
    protected void runProcessWithExistsStockSelection(Runnable doWorks){
        // The condition reads the filtered list from infos[0]. For example, one or more stocks
        // with this tag pass, while an empty list shows the not-found warning.
        runProcessWithApplyToTheConditionsStockSelection(
                infos -> ((List)infos[0]).size() > 0,
                DialogCreator.createWarningDialog("在庫未存在", "選択された在庫は存在しません。"),
                doWorks
        );
    }
    //在庫が存在しない場合のみ実行する
    protected void runProcessWithNotExistsStockSelection(Runnable doWorks){
        // The reverse check: only an empty result passes, so the work runs only for a tag not yet
        // registered; one or more matches show the already-registered warning.
        runProcessWithApplyToTheConditionsStockSelection(
                stocks -> ((List)stocks[0]).size() < 1,
                DialogCreator.createWarningDialog("登録済みタグ", "選択されたタグはすでに在庫に登録されています。"),
                doWorks
        );
    }
}
