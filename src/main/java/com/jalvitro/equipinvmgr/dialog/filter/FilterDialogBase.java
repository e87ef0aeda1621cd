package com.jalvitro.equipinvmgr.dialog.filter;

import com.jalvitro.equipinvmgr.dialog.DialogBase;
import com.jalvitro.equipinvmgr.dialog.message.MessageProgressDialog;

/**
 * Only one filter dialog is tracked at a time through a static instance.
 */
public abstract class FilterDialogBase extends DialogBase
{
	private static FilterDialogBase instance;
	private static void setInstance(FilterDialogBase instance) {
		FilterDialogBase.instance = instance;
	}
	private static boolean hasInstance() {
		return (FilterDialogBase.instance != null);
	}
	private static void clearInstance() {
		FilterDialogBase.setInstance(null);
	}

	protected MessageProgressDialog progressDialog;

	public FilterDialogBase()
	{
		// A filter dialog built while another is registered is marked to close at once instead of
		// showing.
		if (FilterDialogBase.hasInstance()) {
			this.shouldClose = true;
		}
	}

	@Override
	public void show()
	{
		super.show();
		// Registered after show so later constructions are blocked until this one is dismissed; a
		// dialog marked to close at once leaves the registered one in place.
		if (!this.shouldClose) FilterDialogBase.setInstance(this);
	}

	@Override
	protected void onDismiss()
	{
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
		// Clearing the instance lets the next filter dialog open; only the registered dialog clears it.
		if (FilterDialogBase.instance == this) FilterDialogBase.clearInstance();
	}

	@Override
	protected abstract int getLayout();

	@Override
	protected boolean isCanceledOnBackPressed() {
		return true;
	}

	@Override
	protected boolean isCanceledOnTouchOutside() {
		return true;
	}
}
