/*
 * Negative-button handler for the JavaScript confirm dialog built by WebChromeDialogClient. It
 * cancels the pending JsResult, so the page's confirm() call returns false.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * @description : 取消自定义对话框
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final WebChromeDialogClient chromeClient;
	final JsResult result;

	CancelClickListener(WebChromeDialogClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
