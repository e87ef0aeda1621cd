/*
 * Settings screen that edits a deep copy of the main preferences and writes them back only after
 * the user confirms. Each DISPLAY_PREFERENCES entry becomes a row in a scrolling field: an edit
 * text or spinner whose changes go straight into the copy, or a button. Saving copies the edited
 * values into the main preferences and the database on a worker, then goes back. Going back
 * compares the copy with the main preferences and asks before discarding any difference. The
 * connect button stores the chosen reader name in the main preferences at once and starts or
 * restarts the Zebra reader, with its events sent to the main-context activity.
 */
package com.jalvitro.equipinvmgr.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.async.AsyncProcessor;
import com.jalvitro.equipinvmgr.common.ContextListener;
import com.jalvitro.equipinvmgr.common.Copy;
import com.jalvitro.equipinvmgr.common.SpinnerUtil;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.preference.Preference;
import com.jalvitro.equipinvmgr.preference.PreferenceConst;
import com.jalvitro.equipinvmgr.preference.PreferenceList;
import com.jalvitro.equipinvmgr.preference.PreferenceListener;
import com.jalvitro.equipinvmgr.reader.Zebra;
import com.jalvitro.equipinvmgr.resources.Resources;
import com.jalvitro.equipinvmgr.scrollviewelement.ScrollViewElement;
import com.jalvitro.equipinvmgr.scrollviewelement.ScrollViewElementController;
import com.zebra.rfid.api3.ReaderDevice;

import java.util.ArrayList;
import java.util.List;

public class Act4000 extends Act0000 {

    private static final String DISPLAY_TYPE_BUTTON = "button";
    private static final String DISPLAY_TYPE_SPINNER = "spinner";
    private static final String DISPLAY_TYPE_EDIT_TEXT = "edittext";
    /**
     * Set in initialize so that the static tryConnectReader, run from the enum's Runnable, can
     * reach this instance's controller.
     */
    private static Act4000 currentActivity;
    /**
     * Working copy that all rows edit. It is null when copying failed; create then builds no rows
     * and back skips the change check.
     */
    private PreferenceList preferences;
    private ScrollViewElementController scrollViewElementController;

    @Override
    protected void initialize() {
        // The copy keeps edits away from the main preferences until the user saves. If copying
        // fails, the error dialog's callback leaves the screen.
        try {
            currentActivity = this;
            preferences = Copy.deep(PreferenceListener.getMainPreferences());
        } catch (Exception e) {
            preferences = null;
            showErrorDialog("\u8a2d\u5b9a\u60c5\u5831\u53d6\u5f97\u5931\u6557",
                    "\u8a2d\u5b9a\u60c5\u5831\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\n\n"
                            + e.getMessage(), this::back);
        }
    }

    @Override
    protected void create() {
        setOnClickEventToView(R.id.btn_left, this::back);
        setOnClickEventToView(R.id.btn_right, this::applyPreferenceToDatabaseWithConfirm);

        if (preferences != null) {
            initializeControlField();
        }
    }

    /**
     * Rows are added in enum declaration order and laid out once at the end by
     * applyElementsToField. A type that matches no case adds no row.
     */
    private void initializeControlField() {
        scrollViewElementController = ScrollViewElementController.create(findViewById(R.id.cl_root),
                findViewById(R.id.sv_control_field), findViewById(R.id.ll_control_field));

        for (DISPLAY_PREFERENCES displayPreference : DISPLAY_PREFERENCES.values()) {
            switch (displayPreference.type) {
                case DISPLAY_TYPE_EDIT_TEXT:
                    // Edit text and spinner rows get the Preference for the enum key from the
                    // working copy; the button row uses its key as the label.
                    addChildPreferenceEditTextToControlField(displayPreference.id,
                            preferences.getPreference(displayPreference.key));
                    break;
                case DISPLAY_TYPE_SPINNER:
                    addChildPreferenceSpinnerToControlField(displayPreference.id,
                            preferences.getPreference(displayPreference.key), displayPreference.items);
                    break;
                case DISPLAY_TYPE_BUTTON:
                    addChildPreferenceButtonToControlField(displayPreference.id, displayPreference.key,
                            R.drawable.ripple_button, displayPreference.onClick);
                    break;
            }
        }

        scrollViewElementController.applyElementsToField();
    }

    private void addChildPreferenceEditTextToControlField(int viewId, Preference preference) {
        // Inflated with no parent. The row id is set to the enum id so that tryConnectReader can
        // find the row later through getElementView; the null checks skip any view the layout
        // lacks.
        View editTextItem = getLayoutInflater().inflate(R.layout.input_item_edit_text, null);

        if (editTextItem == null) {
            return;
        }

        editTextItem.setId(viewId);

        TextView tvCaption = editTextItem.findViewById(R.id.tv_caption);

        if (tvCaption != null) {
            tvCaption.setText(preference.getCaption());
        }

        EditText etValue = editTextItem.findViewById(R.id.et_value);

        if (etValue != null) {
            etValue.setText(preference.getValue());
            etValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every text change writes the full current text into the working copy under
                    // this preference key; the main preferences stay unchanged until Save.
                    preferences.savePreference(preference.getKey(), etValue.getText().toString());

                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }

        // Portrait and landscape use the same width and margin fractions, but a different height
        // fraction, 0.13 and 0.25.
        ScrollViewElement scrollViewElement = new ScrollViewElement(editTextItem)
                .setSizeScalePortrait(0.99f, 0.13f).setSizeScaleLandscape(0.99f, 0.25f)
                .setMarginScalePortrait(0.005f, 0).setMarginScaleLandscape(0.005f, 0);
        scrollViewElementController.addElement(scrollViewElement);
    }

    private void addChildPreferenceSpinnerToControlField(int viewId, Preference preference, List<String> items) {
        View spinnerItem = getLayoutInflater().inflate(R.layout.input_item_spinner, null);

        if (spinnerItem == null) {
            return;
        }

        spinnerItem.setId(viewId);

        TextView tvCaption = spinnerItem.findViewById(R.id.tv_caption);

        if (tvCaption != null) {
            tvCaption.setText(preference.getCaption());
        }

        Spinner spnValue = spinnerItem.findViewById(R.id.spn_value);

        if (spnValue != null) {
            // The spinner is filled from the entry's items, and the stored value is passed in
            // along with them; the listener below writes each selection back into the working
            // copy.
            SpinnerUtil.setItems(spnValue, items, preference.getValue());
            spnValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    preferences.savePreference(preference.getKey(), spnValue.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        ScrollViewElement scrollViewElement = new ScrollViewElement(spinnerItem)
                .setSizeScalePortrait(0.99f, 0.13f).setSizeScaleLandscape(0.99f, 0.25f)
                .setMarginScalePortrait(0.005f, 0).setMarginScaleLandscape(0.005f, 0);
        scrollViewElementController.addElement(scrollViewElement);
    }

    private void addChildPreferenceButtonToControlField(int viewId, String text, int drawableId, Runnable onClick) {
        // Built in code rather than inflated. The padding dimension is truncated to whole pixels,
        // and the label is the key string given by the caller.
        Button button = new Button(this);
        button.setId(viewId);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(button, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        float padding = Resources.getDimension(R.dimen.btn_padding);
        button.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        button.setText(text);
        button.setBackground(Resources.getDrawable(drawableId));
        button.setOnClickListener(view -> onClick.run());

        ScrollViewElement element = new ScrollViewElement(button).setSizeScalePortrait(0.96f, 0.13f)
                .setSizeScaleLandscape(0.96f, 0.25f).setMarginScalePortrait(0.02f, 0.013f)
                .setMarginScaleLandscape(0.02f, 0.025f);

        scrollViewElementController.addElement(element);
    }

    /**
     * One constant for each settings row. The items lists are computed once, when the enum class
     * is first used, so the power ranges and reader names shown are those found at that moment,
     * for as long as the class stays loaded.
     */
    private enum DISPLAY_PREFERENCES {
        API_URL(PreferenceConst.KEY_HOST_URL, DISPLAY_TYPE_EDIT_TEXT),
        LOW_DBM(PreferenceConst.KEY_LOW_DBM, DISPLAY_TYPE_SPINNER, Zebra.getPowerRanges()),
        HIGH_DBM(PreferenceConst.KEY_HIGH_DBM, DISPLAY_TYPE_SPINNER, Zebra.getPowerRanges()),
        CONNECT_READER(PreferenceConst.KEY_READER_NAME, DISPLAY_TYPE_SPINNER, getAvailableReaders()),
        TRY_CONNECT_READER("リーダー接続", DISPLAY_TYPE_BUTTON, Act4000::tryConnectReader);
        /**
         * Taken from the static counter while each constant is built, so the five constants get
         * ids 0 to 4 in declaration order.
         */
        public final int id = getNewResId();
        public final String key;
        public final String type;
        public final List<String> items;
        /**
         * Set only by the Runnable constructor; it stays null for the edit text and spinner rows.
         */
        public Runnable onClick;
        private static int elementResId = 0;

        DISPLAY_PREFERENCES(String key, String type) {
            this.key = key;
            this.type = type;
            items = null;
        }

        DISPLAY_PREFERENCES(String key, String type, Runnable onClick) {
            this.key = key;
            this.type = type;
            this.items = null;
            this.onClick = onClick;
        }

        DISPLAY_PREFERENCES(String key, String type, List<String> items) {
            this.key = key;
            this.type = type;
            this.items = items;
        }

        private static int getNewResId() {
            return elementResId++;
        }
    }

    /**
     * Returns the reader names in the order Zebra lists them. A null list gives an empty result;
     * an exception empties the list, shows an error dialog and still returns the empty list.
     */
    private static ArrayList<String> getAvailableReaders() {
        ArrayList<String> readers = new ArrayList<>();

        try {
            List<ReaderDevice> availableReaders = Zebra.getAvailableReaders();

            if (availableReaders != null) {
                for (ReaderDevice reader : availableReaders) {
                    readers.add(reader.getName());
                }
            }

        } catch (Exception e) {
            readers.clear();
            DialogCreator.createErrorDialog("\u6709\u52b9\u30ea\u30fc\u30c0\u30fc\u30ea\u30b9\u30c8\u53d6\u5f97\u30a8\u30e9\u30fc",
                    "\u6709\u52b9\u30ea\u30fc\u30c0\u30fc\u30ea\u30b9\u30c8\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\n\n"
                            + e.getMessage()).show();
        }

        return readers;
    }

    /**
     * Reads the selected reader from the CONNECT_READER spinner and saves it straight into the
     * main preferences, not the working copy, so it takes effect without Save. If a reader is
     * already initialized, the user is asked first; on confirm it is finalized and then
     * initialized again even if finalizing failed. Any exception on the way, such as a missing
     * row, shows one generic error.
     */
    private static void tryConnectReader() {
        Act0000 mainContext = (Act0000) ContextListener.getMainContext();

        try {
            Spinner spnValue = currentActivity.scrollViewElementController
                    .getElementView(DISPLAY_PREFERENCES.CONNECT_READER.id).findViewById(R.id.spn_value);
            String readerName = spnValue.getSelectedItem().toString();
            PreferenceListener.getMainPreferences().savePreference(PreferenceConst.KEY_READER_NAME, readerName);

            if (Zebra.isInitializedInstance()) {
                DialogCreator.createConfirmDialog("Zebra\u30ea\u30fc\u30c0\u30fc \u63a5\u7d9a\u6e08",
                        "\u672c\u7aef\u672b\u306f\u3059\u3067\u306bZebra\u30ea\u30fc\u30c0\u30fc\u306b\u63a5\u7d9a\u3057\u3066\u3044\u307e\u3059\u3002\n\u63a5\u7d9a\u3092\u89e3\u9664\u3057\u3001\u9078\u629e\u3055\u308c\u305f\u30ea\u30fc\u30c0\u30fc\u306b\u518d\u63a5\u7d9a\u3057\u307e\u3059\u304b\uff1f",
                        () -> {
                            try {
                                Zebra.getInstance(mainContext).finalizeReader();
                            } catch (Exception e) {
                                DialogCreator.createErrorDialog("Zebra\u30ea\u30fc\u30c0\u30fc \u521d\u671f\u5316\u51e6\u7406\u5931\u6557",
                                        "Zebra\u30ea\u30fc\u30c0\u30fc\u306e\u521d\u671f\u5316\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002")
                                        .show();
                            }
                            initializeReader(mainContext);
                        }).show();
            } else {
                initializeReader(mainContext);
            }

        } catch (Exception e) {
            DialogCreator.createErrorDialog("Zebra\u30ea\u30fc\u30c0\u30fc \u63a5\u7d9a\u8a66\u884c\u5931\u6557",
                    "Zebra\u30ea\u30fc\u30c0\u30fc\u306e\u63a5\u7d9a\u8a66\u884c\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002").show();
        }
    }

    private static void initializeReader(final Act0000 mainContext) {
        new AsyncProcessor().setProgressMessage("Zebra\u30ea\u30fc\u30c0\u30fc \u63a5\u7d9a\u4e2d...", false).execute(() -> {
            try {
                // The try-initialized state is cleared before getInstance, and the ten callbacks
                // are registered on the main-context activity, so reader events reach that
                // activity and not this screen.
                Zebra.clearTryInitializedState();

                if (Zebra.getInstance(mainContext) != null) {
                    Zebra.getInstance(mainContext).setEvent(mainContext::onRfidConnected,
                            mainContext::onRfidDisconnected, mainContext::onRfidDisposed,
                            mainContext::onRfidUpdatedBatteryStatus, mainContext::onRfidTriggerPressed,
                            mainContext::onRfidTriggerReleased, mainContext::onRfidStartInventory,
                            mainContext::onRfidStopInventory, mainContext::onRfidRead, mainContext::onRfidLocate);
                    DialogCreator.createInformationDialog("Zebra\u30ea\u30fc\u30c0\u30fc \u63a5\u7d9a\u6210\u529f",
                            "Zebra\u30ea\u30fc\u30c0\u30fc\u306e\u63a5\u7d9a\u306b\u6210\u529f\u3057\u307e\u3057\u305f\u3002").show();
                }
            } catch (Exception e) {
                DialogCreator.createErrorDialog("Zebra\u30ea\u30fc\u30c0\u30fc \u63a5\u7d9a\u5931\u6557",
                        "Zebra\u30ea\u30fc\u30c0\u30fc\u306e\u63a5\u7d9a\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\n\u5bfe\u8c61\u30ea\u30fc\u30c0\u30fc\u306e\u96fb\u6e90\u304c\u5165\u3063\u3066\u3044\u308b\u3053\u3068\u3001\u5145\u96fb\u4e2d\u3067\u306a\u3044\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3066\u518d\u63a5\u7d9a\u3092\u884c\u3063\u3066\u304f\u3060\u3055\u3044\u3002")
                        .show();
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 状態復元処理を行わないようにする
    }

    @Override
    protected void back() {
        // The prompt appears only when the copy loaded and at least one value differs; otherwise
        // the screen closes at once.
        if (preferences != null && isChangedPreference()) {
            showConfirmDialog("\u8a2d\u5b9a\u9805\u76ee \u4fdd\u5b58\u78ba\u8a8d",
                    "\u8a2d\u5b9a\u9805\u76ee\u306b\u5909\u66f4\u304c\u3042\u308a\u307e\u3059\u3002\n\u3053\u306e\u307e\u307e\u623b\u308b\u3068\u5909\u66f4\u5185\u5bb9\u306f\u53cd\u6620\u3055\u308c\u307e\u305b\u3093\u3002\n\u672c\u5f53\u306b\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f",
                    () -> super.back());
        } else {
            super.back();
        }
    }

    /**
     * Compares each key's value in the copy with the main preferences using equals and returns at
     * the first mismatch. For example, a host URL edited from X to Y returns true, and editing it
     * back to X returns false.
     */
    private boolean isChangedPreference() {
        PreferenceList currentPreferenceList = PreferenceListener.getMainPreferences();

        for (Preference preference : preferences.getPreferences()) {
            if (!currentPreferenceList.getPreference(preference.getKey()).getValue().equals(preference.getValue())) {
                return true;
            }
        }

        return false;
    }

    private void applyPreferenceToDatabaseWithConfirm() {
        showConfirmDialog("\u8a2d\u5b9a\u9805\u76ee\u4fdd\u5b58",
                "\u73fe\u5728\u306e\u5165\u529b\u5185\u5bb9\u3067\u8a2d\u5b9a\u3092\u4fdd\u5b58\u3057\u307e\u3059\u3002\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f",
                this::applyPreferenceToDatabase);
    }

    /**
     * Values are copied into the main preferences first and then persisted. On success the
     * post-message callback calls back, which now finds no difference and closes without a prompt.
     */
    private void applyPreferenceToDatabase() {
        new AsyncProcessor().setProgressMessage("\u8a2d\u5b9a\u9805\u76ee\u4fdd\u5b58\u4e2d...", false)
                .setPostMessage("\u8a2d\u5b9a\u9805\u76ee\u4fdd\u5b58\u5b8c\u4e86",
                        "\u8a2d\u5b9a\u9805\u76ee\u306e\u4fdd\u5b58\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f\u3002", this::back)
                .setOnCatchException(e -> showErrorDialog("\u8a2d\u5b9a\u9805\u76eeDB\u4fdd\u5b58\u5931\u6557",
                        "\u8a2d\u5b9a\u9805\u76ee\u306eDB\u4fdd\u5b58\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\n\n" + e.getMessage()))
                .execute(() -> {
                            PreferenceListener.getMainPreferences().savePreferences(preferences.getPreferences());
                            PreferenceListener.getMainPreferences().applyPreferencesToDatabase();
                        }
                );
    }

    @Override
    protected int getLayout() {
        return R.layout.act4000;
    }
}
