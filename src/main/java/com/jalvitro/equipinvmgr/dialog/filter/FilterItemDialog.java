/*
 * Lets the user set category, device, product and maker conditions and fetches the matching item
 * master records for a listener. The category and maker spinners are filled from column values
 * fetched asynchronously, under a progress dialog that counts one task per fetch. The device and
 * product text boxes are restored from the static saved values. A filter run stores the conditions
 * in those statics and in ApiGetItem, then runs the fetch, which shows its own progress dialog and
 * closes this dialog when done.
 */
package com.jalvitro.equipinvmgr.dialog.filter;

import android.widget.EditText;
import android.widget.Spinner;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.ApiFilterResult;
import com.jalvitro.equipinvmgr.api.get.ApiGetItem;
import com.jalvitro.equipinvmgr.api.get.ApiGetTableColumns;
import com.jalvitro.equipinvmgr.common.SpinnerUtil;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.object.Item;

import java.util.List;

public class FilterItemDialog extends FilterDialogBase
{
	/**
	 * These are static, so the last conditions are restored in the next dialog. The spinners pick
	 * them up as their default item, and the text boxes get them through setSavedConditions.
	 */
	public static String savedFilterCategory = "";
	public static String savedFilterDevice = "";
	public static String savedFilterProduct = "";
	public static String savedFilterMaker = "";

	private Spinner spnCategory;
	private EditText etDevice;
	private EditText etProduct;
	private Spinner spnMaker;

	private OnFilterListener onFilterListener = null;

	/**
	 * Built without a listener, the dialog is marked to close on its first resume and skips its
	 * content.
	 */
	public FilterItemDialog()
	{
		super();
		this.onFilterListener = null;
		this.shouldClose = true;
	}

	private void setSavedConditions() {
		this.etDevice.setText(FilterItemDialog.savedFilterDevice);
		this.etProduct.setText(FilterItemDialog.savedFilterProduct);
	}

	public static void clearSavedFilterParams()
	{
		FilterItemDialog.savedFilterCategory = "";
		FilterItemDialog.savedFilterDevice = "";
		FilterItemDialog.savedFilterProduct = "";
		FilterItemDialog.savedFilterMaker = "";
	}

	public FilterItemDialog(OnFilterListener onFilterListener)
	{
		super();
		this.onFilterListener = onFilterListener;
	}

	@Override
	protected int getLayout() {
		return R.layout.dialog_filter_item;
	}

	@Override
	protected void setDialogContent()
	{
		spnCategory = view.findViewById(R.id.spn_category);
		etDevice = view.findViewById(R.id.et_device);
		etProduct = view.findViewById(R.id.et_product);
		spnMaker = view.findViewById(R.id.spn_maker);

		view.findViewById(R.id.btn_clear_conditions).setOnClickListener(v -> this.clearConditions());
		view.findViewById(R.id.btn_filter).setOnClickListener(v -> this.filter());
		this.executeGetConditionsApi();
		// The text fields are set right away, while the spinners get their saved selections only
		// when their fetches return.
		this.setSavedConditions();
	}

	private void executeGetConditionsApi()
	{
		Runnable[] runnableList = {
			() -> ApiGetTableColumns.executeAsync("m_item", "category", (columns) -> this.setSpinnerItems(spnCategory, columns, FilterItemDialog.savedFilterCategory), this::apiExecutionError),
			() -> ApiGetTableColumns.executeAsync("m_item", "maker", (columns) -> this.setSpinnerItems(spnMaker, columns, FilterItemDialog.savedFilterMaker), this::apiExecutionError),
		};

		this.progressDialog = DialogCreator.createProgressDialog("品目マスタ抽出条件 取得中...", false, runnableList.length);
		this.progressDialog.show();

		for (Runnable runnable : runnableList)
			runnable.run();
	}

	private void setSpinnerItems(Spinner spinner, List<String> columns, String defaultItem)
	{
		// Every spinner gets a blank first entry meaning no condition, which clearConditions
		// selects at index 0. The fetched list is changed in place.
		columns.add(0, "");

		SpinnerUtil.setItems(spinner, columns, defaultItem);

		// Each successful fetch finishes one task, matching the count of 2 given to the progress
		// dialog.
		this.progressDialog.finishTask();
	}

	private void apiExecutionError(String description) {
		DialogCreator.createErrorDialog("品目マスタ抽出条件 取得失敗", "品目マスタ抽出条件の取得に失敗しました。\n\n" + description, this::dismiss).show();
	}

	private void clearConditions()
	{
		spnCategory.setSelection(0);
		etDevice.setText("");
		etProduct.setText("");
		spnMaker.setSelection(0);
	}

	private void filter() {
		this.filter(
			spnCategory.getSelectedItem().toString(),
			etDevice.getText().toString(),
			etProduct.getText().toString(),
			spnMaker.getSelectedItem().toString()
		);
	}

	public void filter(String category, String device, String product, String maker)
	{
		FilterItemDialog.savedFilterCategory = category;
		FilterItemDialog.savedFilterDevice = device;
		FilterItemDialog.savedFilterProduct = product;
		FilterItemDialog.savedFilterMaker = maker;

		ApiGetItem.saveParamCategory(category);
		ApiGetItem.saveParamDevice(FilterItemDialog.savedFilterDevice);
		ApiGetItem.saveParamProduct(FilterItemDialog.savedFilterProduct);
		ApiGetItem.saveParamMaker(FilterItemDialog.savedFilterMaker);

		// The lambdas open a progress dialog, hand the result to the listener, show an error
		// dialog with the failure text, and close this dialog and the progress dialog.
		ApiGetItem.executeAsync(
			() -> {
				this.progressDialog = DialogCreator.createProgressDialog("品目マスタ抽出中...", false);
				this.progressDialog.show();
			},
			(result) -> this.onFilterListener.onFilter(result),
			(description) -> DialogCreator.createErrorDialog("品目マスタ抽出失敗", "品目マスタの抽出に失敗しました。\n\n" + description).show(),
			() -> {
				if (this.dialog != null)
					this.dialog.dismiss();
				this.progressDialog.dismiss();
			}
		);
	}

	public interface OnFilterListener {
		void onFilter(ApiFilterResult<Item> result);
	}
}
