/*
 * Lets the user pick category, storage and inventory status conditions and fetches the matching
 * inventory records for a listener. Opening the dialog fills three spinners under a progress
 * dialog that counts one task per spinner. Two spinners are filled from table column values
 * fetched asynchronously, and the third from the status display names. The chosen conditions are
 * kept in static fields, so the next dialog preselects them, and are handed to ApiGetInventory
 * before the fetch runs. While another filter dialog is registered, the base class marks a new one
 * to close at once.
 */
package com.jalvitro.equipinvmgr.dialog.filter;

import android.widget.Spinner;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.ApiFilterResult;
import com.jalvitro.equipinvmgr.api.get.ApiGetInventory;
import com.jalvitro.equipinvmgr.api.get.ApiGetTableColumns;
import com.jalvitro.equipinvmgr.common.SpinnerUtil;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.object.Inventory;

import java.util.List;

public class FilterInventoryDialog extends FilterDialogBase
{
	/**
	 * These are static, so the last chosen conditions outlive each dialog and preselect its
	 * spinners the next time. An empty string is the blank entry.
	 */
	public static String savedFilterCategory = "";
	public static String savedFilterStorage = "";
	public static String savedFilterStatus = "";

	public static void clearSavedFilterParams()
	{
		FilterInventoryDialog.savedFilterCategory = "";
		FilterInventoryDialog.savedFilterStorage = "";
		FilterInventoryDialog.savedFilterStatus = "";
	}

	private Spinner spnCategory;
	private Spinner spnStorage;
	private Spinner spnStatus;

	private OnFilterListener onFilterListener;

	/**
	 * Without a listener the dialog has nothing to report to, so it is marked to close on its
	 * first resume.
	 */
	public FilterInventoryDialog() {
		super();
		this.shouldClose = true;
	}

	public FilterInventoryDialog(OnFilterListener onFilterListener) {
		super();
		this.onFilterListener = onFilterListener;
	}

	@Override
	protected int getLayout() {
		return R.layout.dialog_filter_inventory;
	}

	@Override
	protected void setDialogContent()
	{
		spnCategory = view.findViewById(R.id.spn_category);
		spnStorage = view.findViewById(R.id.spn_storage);
		spnStatus = view.findViewById(R.id.spn_status);

		view.findViewById(R.id.btn_clear_conditions).setOnClickListener(v -> this.clearConditions());
		view.findViewById(R.id.btn_filter).setOnClickListener(v -> this.filter());
		this.executeGetConditionsApi();
	}

	private void executeGetConditionsApi()
	{
		Runnable[] runnableList = {
			() -> ApiGetTableColumns.executeAsync("t_stock", "category", (columns) -> this.setSpinnerItems(spnCategory, columns, FilterInventoryDialog.savedFilterCategory, true), this::apiExecutionError),
			() -> ApiGetTableColumns.executeAsync("t_stock", "storage", (columns) -> this.setSpinnerItems(spnStorage, columns, FilterInventoryDialog.savedFilterStorage, true), this::apiExecutionError),
			() -> this.setSpinnerItems(spnStatus, Inventory.INVENTORY_STATUS.getDisplayNames(), FilterInventoryDialog.savedFilterStatus, false)
		};

		// The task count is 3, the array length, because each entry that succeeds ends in one
		// setSpinnerItems call, which finishes one task. The status entry finishes its task
		// synchronously.
		this.progressDialog = DialogCreator.createProgressDialog("棚卸状況抽出条件 取得中...", false, runnableList.length);
		this.progressDialog.show();

		for (Runnable runnable : runnableList)
			runnable.run();
	}

	private void setSpinnerItems(Spinner spinner, List<String> columns, String defaultItem, Boolean addBlank)
	{
		// The blank first entry stands for no condition, and it is what clearConditions selects at
		// index 0. Status gets no blank, so its index 0 is the first display name. The list passed
		// in is changed in place.
		if (addBlank)
			columns.add(0, "");

		SpinnerUtil.setItems(spinner, columns, defaultItem);

		this.progressDialog.finishTask();
	}

	private void apiExecutionError(String description) {
		DialogCreator.createErrorDialog("棚卸状況抽出条件 取得失敗", "棚卸状況抽出条件の取得に失敗しました。\n\n" + description, this::dismiss).show();
	}

	private void clearConditions()
	{
		spnCategory.setSelection(0);
		spnStorage.setSelection(0);
		spnStatus.setSelection(0);
	}

	private void filter() {
		this.filter(
			spnCategory.getSelectedItem().toString(),
			spnStorage.getSelectedItem().toString(),
			spnStatus.getSelectedItem().toString()
		);
	}

	public void filter(String category, String storage, String status)
	{
		FilterInventoryDialog.savedFilterCategory = category;
		FilterInventoryDialog.savedFilterStorage = storage;
		FilterInventoryDialog.savedFilterStatus = status;

		ApiGetInventory.saveParamCategory(category);
		ApiGetInventory.saveParamStorage(FilterInventoryDialog.savedFilterStorage);
		// Status is saved as the value of the status whose display name matches the chosen one.
		ApiGetInventory.saveParamInventoryStatus(Inventory.INVENTORY_STATUS.valueOfName(FilterInventoryDialog.savedFilterStatus).getValue());

		ApiGetInventory.executeAsync(
			() -> {
				this.progressDialog = DialogCreator.createProgressDialog("棚卸状況抽出中...", false);
				this.progressDialog.show();
			},
			(result) -> this.onFilterListener.onFilter(result),
			(description) -> DialogCreator.createErrorDialog("棚卸状況抽出失敗", "棚卸状況の抽出に失敗しました。\n\n" + description).show(),
			() -> {
				// dialog is null when onCreateDialog never ran for this instance.
				if (this.dialog != null)
					this.dialog.dismiss();
				this.progressDialog.dismiss();
			}
		);
	}

	public interface OnFilterListener {
		void onFilter(ApiFilterResult<Inventory> result);
	}
}
