/*
 * Negative-button handler of VerifyHandler's real-name dialog. It only dismisses the dialog and
 * does not use the stored handler.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

/**
 * @description : 消失对话框
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	final VerifyHandler handler;

	DismissClickListener(VerifyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
