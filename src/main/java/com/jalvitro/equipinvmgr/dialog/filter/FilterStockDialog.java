/*
 * Lets the user set category, device, product, maker and section conditions and fetches the
 * matching stock records for a listener. Three spinners are filled from values of the matching
 * t_stock columns, fetched asynchronously under a progress dialog that counts one task per fetch.
 * Device and product come from text boxes restored from static saved values. A filter run stores
 * all five conditions in those statics and in ApiGetStock, then runs the fetch, whose callbacks
 * show progress, report the result or an error, and close this dialog.
 */
package com.jalvitro.equipinvmgr.dialog.filter;

import android.widget.EditText;
import android.widget.Spinner;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.api.ApiFilterResult;
import com.jalvitro.equipinvmgr.api.get.ApiGetStock;
import com.jalvitro.equipinvmgr.api.get.ApiGetTableColumns;
import com.jalvitro.equipinvmgr.common.SpinnerUtil;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.object.Stock;

import java.util.List;

public class FilterStockDialog extends FilterDialogBase
{
	/**
	 * Kept static so each new dialog starts from the last conditions used. Empty means no
	 * condition, and clearSavedFilterParams resets all five to empty.
	 */
	public static String savedFilterCategory = "";
	public static String savedFilterDevice = "";
	public static String savedFilterProduct = "";
	public static String savedFilterMaker = "";
	public static String savedFilterSection = "";

	private Spinner spnCategory;
	private EditText etDevice;
	private EditText etProduct;
	private Spinner spnMaker;
	private Spinner spnSection;

	private OnFilterListener onFilterListener;

	private void setSavedConditions() {
		this.etDevice.setText(FilterStockDialog.savedFilterDevice);
		this.etProduct.setText(FilterStockDialog.savedFilterProduct);
	}

	public static void clearSavedFilterParams()
	{
		FilterStockDialog.savedFilterCategory = "";
		FilterStockDialog.savedFilterDevice = "";
		FilterStockDialog.savedFilterProduct = "";
		FilterStockDialog.savedFilterMaker = "";
		FilterStockDialog.savedFilterSection = "";
	}

	/**
	 * Built without a listener, the dialog is marked to close on its first resume and skips its
	 * content.
	 */
	public FilterStockDialog() {
		super();
		this.shouldClose = true;
	}

	public FilterStockDialog(OnFilterListener onFilterListener) {
		super();
		this.onFilterListener = onFilterListener;
	}

	@Override
	protected int getLayout() {
		return R.layout.dialog_filter_stock;
	}

	@Override
	protected void setDialogContent()
	{
		spnCategory = view.findViewById(R.id.spn_category);
		etDevice = view.findViewById(R.id.et_device);
		etProduct = view.findViewById(R.id.et_product);
		spnMaker = view.findViewById(R.id.spn_maker);
		spnSection = view.findViewById(R.id.spn_section);

		view.findViewById(R.id.btn_clear_conditions).setOnClickListener(v -> this.clearConditions());
		view.findViewById(R.id.btn_filter).setOnClickListener(v -> this.filter());
		this.executeGetConditionsApi();
		this.setSavedConditions();
	}

	private void executeGetConditionsApi()
	{
		Runnable[] runnableList = {
			() -> ApiGetTableColumns.executeAsync("t_stock", "category", (columns) -> this.setSpinnerItems(spnCategory, columns, FilterStockDialog.savedFilterCategory), this::apiExecutionError),
			() -> ApiGetTableColumns.executeAsync("t_stock", "maker", (columns) -> this.setSpinnerItems(spnMaker, columns, FilterStockDialog.savedFilterMaker), this::apiExecutionError),
			() -> ApiGetTableColumns.executeAsync("t_stock", "section", (columns) -> this.setSpinnerItems(spnSection, columns, FilterStockDialog.savedFilterSection), this::apiExecutionError),
		};

		// With three fetches the count is 3, and each successful fetch finishes one task in
		// setSpinnerItems. A failed fetch shows an error dialog that dismisses this dialog, whose
		// onDismiss closes this progress dialog.
		this.progressDialog = DialogCreator.createProgressDialog("在庫抽出条件 取得中...", false, runnableList.length);
		this.progressDialog.show();

		for (Runnable runnable : runnableList)
			runnable.run();
	}

	private void setSpinnerItems(Spinner spinner, List<String> columns, String defaultItem)
	{
		// The blank first entry stands for no condition and is what clearConditions selects at
		// index 0. The fetched list is changed in place.
		columns.add(0, "");

		SpinnerUtil.setItems(spinner, columns, defaultItem);

		this.progressDialog.finishTask();
	}

	private void apiExecutionError(String description) {
		DialogCreator.createErrorDialog("在庫抽出条件 取得失敗", "在庫抽出条件の取得に失敗しました。\n\n" + description, this::dismiss).show();
	}

	private void clearConditions()
	{
		spnCategory.setSelection(0);
		etDevice.setText("");
		etProduct.setText("");
		spnMaker.setSelection(0);
		spnSection.setSelection(0);
	}

	private void filter() {
		this.filter(
			spnCategory.getSelectedItem().toString(),
			etDevice.getText().toString(),
			etProduct.getText().toString(),
			spnMaker.getSelectedItem().toString(),
			spnSection.getSelectedItem().toString()
		);
	}

	/**
	 * The saved statics are updated before the API parameters, so a reopened dialog shows these
	 * conditions even if the fetch fails.
	 */
	public void filter(String category, String device, String product, String maker, String section)
	{
		FilterStockDialog.savedFilterCategory = category;
		FilterStockDialog.savedFilterDevice = device;
		FilterStockDialog.savedFilterProduct = product;
		FilterStockDialog.savedFilterMaker = maker;
		FilterStockDialog.savedFilterSection = section;

		ApiGetStock.saveParamCategory(category);
		ApiGetStock.saveParamDevice(FilterStockDialog.savedFilterDevice);
		ApiGetStock.saveParamProduct(FilterStockDialog.savedFilterProduct);
		ApiGetStock.saveParamMaker(FilterStockDialog.savedFilterMaker);
		ApiGetStock.saveParamSection(FilterStockDialog.savedFilterSection);

		ApiGetStock.executeAsync(
			() -> {
				// This replaces the conditions progress dialog in the field, so later dismissals,
				// including the base onDismiss, close this one.
				this.progressDialog = DialogCreator.createProgressDialog("在庫情報抽出中...", false);
				this.progressDialog.show();
			},
			(result) -> this.onFilterListener.onFilter(result),
			(description) -> DialogCreator.createErrorDialog("在庫情報抽出失敗", "在庫情報の抽出に失敗しました。\n\n" + description).show(),
			() -> {
				// dialog is null when onCreateDialog never ran for this instance.
				if (this.dialog != null)
					this.dialog.dismiss();
				this.progressDialog.dismiss();
			}
		);
	}

	public interface OnFilterListener {
		void onFilter(ApiFilterResult<Stock> result);
	}
}
