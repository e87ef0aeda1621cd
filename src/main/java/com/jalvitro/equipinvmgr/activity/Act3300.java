/*
 * Shows a filtered list of Inventory rows and marks RFID tags as inventoried while the reader
 * trigger is held. Each read goes through addScanTag, which drops tags the server already reports
 * as READ and tags already accepted in this session, beeps, and queues the rest. A timer drains
 * the queue every period and sends the whole batch in one PUT. On success the matching list rows
 * turn READ and the tags join inventoriedTags; on failure they leave scannedTags so a later read
 * can queue them again. Releasing the trigger reruns the saved filter, and its callback resets the
 * buffers and reloads the READ tags.
 */
package com.jalvitro.equipinvmgr.activity;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.ApiFilterResult;
import com.jalvitro.equipinvmgr.api.get.ApiGetInventory;
import com.jalvitro.equipinvmgr.api.put.ApiPutInventory;
import com.jalvitro.equipinvmgr.common.StringUtil;
import com.jalvitro.equipinvmgr.dialog.filter.FilterInventoryDialog;
import com.jalvitro.equipinvmgr.dialog.message.MessageProgressDialog;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.listadapter.InventoryListAdapter;
import com.jalvitro.equipinvmgr.listadapter.ListAdapterBase;
import com.jalvitro.equipinvmgr.object.Inventory;
import com.jalvitro.equipinvmgr.reader.scaneventprocessor.ScanEventProcessor;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

public class Act3300 extends Act3000<Inventory> {

    public static final int RESULT_CODE = 3300;
    public static final String EXTRA_KEY_SELECTED_INVENTORY = "selectedInventory";
    private static final int INVENTORY_PERIOD_MILLIS = 100;
    private static final String DEFAULT_FILTER_CATEGORY = "";
    private static final String DEFAULT_FILTER_STORAGE = "";
    private static final String DEFAULT_FILTER_STATUS = "";
    /**
     * Drives the batch sends; resume starts it and pause cancels it.
     */
    private final TimerInventory tmrInventory = new TimerInventory();
    /**
     * Tags that need no sending: those loaded with READ status plus those confirmed by a
     * successful PUT. Reads of these tags are ignored.
     */
    private final Set<String> inventoriedTags = Collections.synchronizedSet(new HashSet<>());
    /**
     * Tags accepted in this session, whether queued or in flight. They block a repeat beep and
     * send, and are removed again when their batch fails.
     */
    private final Set<String> scannedTags = Collections.synchronizedSet(new HashSet<>());
    /**
     * Queue of tags waiting for the next timer tick; the tick copies and clears it before sending.
     * The sets are shared by the reader's worker, the timer and the main thread.
     */
    private final Set<String> scanTags = Collections.synchronizedSet(new HashSet<>());
    private MessageProgressDialog progressDialog;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_act3300);
    }

    /**
     * Only the session sets are cleared here; inventoriedTags is emptied inside the async load,
     * just before it is refilled.
     */
    private void initializeTagBuffers() {
        scannedTags.clear();
        scanTags.clear();
        getInventoriedTagsAsync();
    }

    @Override
    protected void initialize() {
        setReaderHighPower();
    }

    @Override
    protected void pause() {
        // Stopping the processor and the timer first means no read is queued and no batch is sent
        // while the screen is paused.
        ScanEventProcessor.shutDownProcessor();
        tmrInventory.cancel();
        stopInventory();
    }

    @Override
    protected void onRfidTriggerPressed() {
        // The processor is started before the reader begins inventory, so the first reads are
        // already handled.
        ScanEventProcessor.startUpProcessor();
        performInventory();
    }

    @Override
    protected void onRfidTriggerReleased() {
        ScanEventProcessor.shutDownProcessor();
        filter();
        stopInventory();
    }

    @Override
    protected void onRfidRead(String tagId, short rssi) {
        addScanTag(tagId);
    }

    @Override
    protected void create() {
        super.create();
        initializeTagBuffers();
    }

    @Override
    protected void resume() {
        super.resume();
        // Each tick sends whatever queued up in the last 100 ms as one batch, so a burst of reads
        // becomes a few requests rather than one per tag. Started on every resume, since pause
        // cancels it.
        tmrInventory.start(INVENTORY_PERIOD_MILLIS);
    }

    @Override
    protected void clearSavedFilterParams() {
        FilterInventoryDialog.clearSavedFilterParams();
    }

    /**
     * Requests only rows with READ status, with category and storage set to the default filters.
     * The callbacks run in this order: show a progress dialog and empty inventoriedTags, add the
     * tagId of every returned row, report an error, then dismiss the dialog.
     */
    private void getInventoriedTagsAsync() {
        ApiGetInventory.saveParamCategory(DEFAULT_FILTER_CATEGORY);
        ApiGetInventory.saveParamStorage(DEFAULT_FILTER_STORAGE);
        ApiGetInventory.saveParamInventoryStatus(Inventory.INVENTORY_STATUS.READ.getValue());
        ApiGetInventory.executeAsync(
                () -> {
                    progressDialog = showProgressDialog("\u68da\u5378\u72b6\u6cc1\u53d6\u5f97\u4e2d...",
                            false);
                    inventoriedTags.clear();
                },
                result -> inventoriedTags.addAll(result.filters.stream().map(inventory -> inventory.tagId).collect(Collectors.toSet())),
                errorMessage -> showErrorDialog("\u68da\u5378\u72b6\u6cc1\u53d6\u5f97\u5931\u6557",
                        "\u68da\u5378\u72b6\u6cc1\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\n\n"
                                + errorMessage),
                () -> progressDialog.dismiss());
    }

    @Override
    protected void showFilterDialog() {
        new FilterInventoryDialog(this::onFilter).show();
    }

    @Override
    protected void filter() {
        new FilterInventoryDialog(this::onFilter)
                .filter(FilterInventoryDialog.savedFilterCategory, FilterInventoryDialog.savedFilterStorage,
                        FilterInventoryDialog.savedFilterStatus);
    }

    @Override
    protected void onFilter(ApiFilterResult<Inventory> result) {
        // The base class updates the list first, then the buffers are reset so that the session
        // state matches the new list.
        super.onFilter(result);
        initializeTagBuffers();
    }

    @Override
    protected ListAdapterBase<Inventory> createAdapter(List<Inventory> inventories) {
        return new InventoryListAdapter(inventories);
    }

    @Override
    protected void select(int selectPosition, Inventory selectInventory) {
        // A null row opens an error dialog instead of Act2400.
        if (selectInventory == null) {
            showErrorDialog("\u68da\u5378\u60c5\u5831\u53d6\u5f97\u5931\u6557",
                    "\u9078\u629e\u3055\u308c\u305f\u68da\u5378\u60c5\u5831\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
            return;
        }

        startActivity(Act2400.class, KeyValue.of(EXTRA_KEY_SELECTED_INVENTORY, selectInventory));
    }

    /**
     * Runs once for each read. For example, if tag A is read three times within one tick, only the
     * first read beeps and queues A; the other two are stopped by scannedTags.
     */
    private void addScanTag(String tagId) {
        if (inventoriedTags.contains(tagId)) {
            return;
        }

        if (scannedTags.contains(tagId)) {
            return;
        }

        playBeep();
        scannedTags.add(tagId);
        scanTags.add(tagId);
    }

    private void inventory() {
        HashSet<String> tagsToInventory;
        // Copying and clearing under the set's own lock means a tag added by a concurrent read
        // lands either in this batch or in the next one, and is not lost between the copy and the
        // clear.
        synchronized (scanTags) {
            tagsToInventory = new HashSet<>(scanTags);
            scanTags.clear();
        }

        try {
            // The tags are joined with "', '" and wrapped in single quotes, so tags A and B are
            // sent as 'A', 'B', in HashSet order.
            ApiPutInventory.executeAsync(StringUtil.join("', '", "'", "'", tagsToInventory),
                    result -> {
                        // An empty or null result means success; any other text is taken as an
                        // error message.
                        if (StringUtil.isNullOrEmpty(result)) {
                            setInventoryStatusOfSuccessTags(tagsToInventory);
                            inventoriedTags.addAll(tagsToInventory);
                        } else {
                            // Each failure path removes the batch from scannedTags, so the next
                            // read of those tags queues them again.
                            scannedTags.removeAll(tagsToInventory);
                            showErrorDialog("\u8aad\u53d6\u30bf\u30b0\u68da\u5378\u5931\u6557",
                                    "\u8aad\u53d6\u30bf\u30b0\u306e\u68da\u5378\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\n\n"
                                            + result);
                        }
                    },
                    errorMessage -> {
                        scannedTags.removeAll(tagsToInventory);
                        showErrorDialog("\u8aad\u53d6\u30bf\u30b0\u68da\u5378\u5931\u6557",
                                "\u8aad\u53d6\u30bf\u30b0\u306e\u68da\u5378\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\n\n"
                                        + errorMessage);
                    });
        } catch (Exception e) {
            // Covers an exception thrown while the call is being started, and handles it the same
            // way as a failed response.
            scannedTags.removeAll(tagsToInventory);
            showErrorDialog("\u8aad\u53d6\u30bf\u30b0\u68da\u5378\u5931\u6557",
                    "\u8aad\u53d6\u30bf\u30b0\u306e\u68da\u5378\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\n\n"
                            + e.getMessage());
        }
    }

    /**
     * For each tag, scans the filtered rows from the start and marks the first row with a matching
     * tagId as READ. Tags with no row are skipped. The adapter is notified once, after all tags.
     */
    private void setInventoryStatusOfSuccessTags(HashSet<String> successTags) {
        int filterCount = getFilterCount();

        for (String successTagId : successTags) {
            for (int index = 0; index < filterCount; index++) {
                Inventory inventory = getFilterItem(index);

                if (inventory.tagId.equals(successTagId)) {
                    inventory.setInventoryStatus(Inventory.INVENTORY_STATUS.READ);
                    break;
                }
            }
        }

        notifyTheAdapterOfDataSetChanged();
    }

    private class TimerInventory {
        private Timer timer = new Timer();

        public void start(int inventoryMillis) {
            // A new Timer is made on every start because a cancelled Timer cannot be scheduled
            // again; the earlier one is cancelled first.
            timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new TaskInventory(), 0, inventoryMillis);
        }

        public void cancel() {
            timer.cancel();
        }

        private class TaskInventory extends TimerTask {
            @Override
            public void run() {
                // Runs on the timer thread, so inventory() and its PUT are started from there. An
                // empty queue skips the tick, so no empty batch is sent.
                if (scanTags.size() > 0) {
                    inventory();
                }
            }
        }
    }
}
