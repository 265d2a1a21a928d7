/*
 * Positive-button handler for WebChromeDialogClient's confirm dialogs; it branches on the message
 * text. An insufficient-points message (积分不足) cancels the result and opens TaskCenterActivity. A
 * VIP message (点亮VIP) cancels the result and opens a screen with action "lightenVip", then
 * finishes the WebView activity. That screen is LoginActivity when the stored "isLogin" is empty
 * and PublisherMaterial otherwise. Any other message confirms the result.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;

import com.bribetec.view.util.SharedPrefs;

/**
 * @description : 确认自定义对话框
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

	final WebChromeDialogClient chromeClient;
	final String message;
	final JsResult result;

	ConfirmClickListener(WebChromeDialogClient chromeClient, String message,
						 JsResult result) {
		this.chromeClient = chromeClient;
		this.message = message;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (message.contains("积分不足")) {
			result.cancel();
			chromeClient.activity.startActivity(new Intent(
				chromeClient.activity, TaskCenterActivity.class));
		} else if (message.contains("点亮VIP")) {
			result.cancel();
			if (SharedPrefs.getString(chromeClient.activity, "isLogin", "")
				.equals("")) {
				Intent intent = new Intent(chromeClient.activity,
					LoginActivity.class);
				chromeClient.activity.startActivity(intent.putExtra(
					"action", "lightenVip"));
				chromeClient.activity.finish();
			} else {
				Intent intent = new Intent(chromeClient.activity,
					PublisherMaterial.class);
				chromeClient.activity.startActivity(intent.putExtra(
					"action", "lightenVip"));
				chromeClient.activity.finish();
			}

		} else {
			result.confirm();
		}
	}
}
