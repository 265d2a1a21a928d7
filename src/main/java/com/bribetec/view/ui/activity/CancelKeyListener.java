package com.bribetec.view.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsResult;

/**
 * @description : 取消自定义对话框键盘监听器
 */
class CancelKeyListener implements DialogInterface.OnKeyListener {
	final WebChromeDialogClient chromeClient;
	final JsResult result;

	CancelKeyListener(WebChromeDialogClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the back key cancels the result. Returning false lets the dialog still
		// handle the key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			result.cancel();
		}
		return false;
	}
}
