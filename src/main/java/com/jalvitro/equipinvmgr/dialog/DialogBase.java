/*
 * Base for the app's dialogs: onCreateDialog builds a Dialog from the subclass's layout, cancel
 * rules and width ratio, and show() opens it on the main fragment manager. The shouldClose flag
 * lets a dialog close before it is seen: once it is set, onCreateDialog leaves the content empty
 * and onResume dismisses the dialog. Subclasses react to closing through the no-argument onDismiss
 * hook.
 */
package com.jalvitro.equipinvmgr.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.jalvitro.equipinvmgr.common.FragmentManagerListener;

public abstract class DialogBase extends DialogFragment
{
	protected final int DEFAULT_WIDTH_R = 100;

	protected View view;
	protected Dialog dialog;
	protected LayoutInflater inflater;
	protected boolean shouldClose;

	protected abstract int getLayout();
	protected abstract void setDialogContent();
	protected abstract boolean isCanceledOnBackPressed();
	protected abstract boolean isCanceledOnTouchOutside();

	@Override
	public void onResume()
	{
		super.onResume();

		if (this.shouldClose)
			this.dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		inflater = this.getLayoutInflater();
		dialog = new Dialog(this.getActivity());

		view = inflater.inflate(this.getLayout(), null);
		if (! this.shouldClose) {
			this.setDialogContent();
			dialog.setContentView(view);
		}

		dialog.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside());
		// Returning true consumes the back key, so back only cancels the dialog when
		// isCanceledOnBackPressed is true.
		dialog.setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK)
				return !this.isCanceledOnBackPressed();
			return false;
		});

		final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is a percentage of the screen width. With 1080 pixels and a ratio of 90 the dialog
		// is 972 pixels wide, and the default of 100 fills the screen.
		lp.width = (int) (this.getResources().getDisplayMetrics().widthPixels * ((float)this.getWidthR() / 100));
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	protected int getWidthR() {
		return this.DEFAULT_WIDTH_R;
	}

	public void show()
	{
		this.show(FragmentManagerListener.getMainFragmentManager(), null);
	}

	@Override
	public void dismiss()
	{
		this.shouldClose = true;
		// Before onCreateDialog has run there is no dialog to dismiss, so the hook runs directly.
		if (this.dialog != null) {
			try {
				super.dismiss();
			}
			catch (Exception e) {
				this.onDismiss();
			}
		}
		else {
			this.onDismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		super.onDismiss(dialogInterface);
		this.onDismiss();
	}

	protected void onDismiss() {}
}
