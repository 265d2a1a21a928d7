/*
 * Dialog button handler whose click does nothing, so pressing the button only closes the dialog
 * through AlertDialog's default behaviour.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

/**
 * @description : 空监听器
 */
class EmptyClickListener implements DialogInterface.OnClickListener {

	final VipPayActivity activity;

	EmptyClickListener(VipPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
