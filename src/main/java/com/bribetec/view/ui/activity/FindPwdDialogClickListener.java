/*
 * Positive-button handler for the password-recovery success dialog: it sets the stored isLogin
 * flag to an empty string and closes the recovery screen.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

import com.bribetec.view.util.SharedPrefs;

class FindPwdDialogClickListener implements DialogInterface.OnClickListener {
	private final FindPwdResponseHandler host;

	FindPwdDialogClickListener(final FindPwdResponseHandler host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 将已登陆标志去除
		SharedPrefs.putString(host.activity, "isLogin", "");
		// 跳出页面
		host.activity.finish();
	}
}
