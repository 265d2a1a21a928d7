/*
 * Positive-button handler of VerifyHandler's real-name prompt. It closes the dialog, then starts
 * AttestationActivity from the handler's VipPayActivity so the user can complete verification.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * @description : 跳转实名认证
 */
class GoToAttestationListener implements DialogInterface.OnClickListener {

	final VerifyHandler handler;

	GoToAttestationListener(VerifyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(handler.activity, AttestationActivity.class);
		handler.activity.startActivity(intent);
	}
}
