/*
 * Replaces the WebView's JavaScript dialogs for WebViewActivity. alert() becomes a long toast and
 * is confirmed at once, so the page does not wait. confirm() becomes an AlertDialog that ignores
 * outside touches. Its two buttons and the back key settle the JsResult through
 * ConfirmClickListener, CancelClickListener and CancelKeyListener. Returning true tells WebView
 * the app has handled the dialog.
 */
package com.bribetec.view.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.bribetec.view.util.SharedPrefs;

/**
 * @description : 处理WebView上弹出的自定义Dialog
 */
class WebChromeDialogClient extends WebChromeClient {

	final WebViewActivity activity;

	WebChromeDialogClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		result.confirm();

		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {

		String positiveText = "确定";
		String negativeText = "取消";
		Dialog dialog;

		// VIP prompts get extra checks, and each early return cancels the result. A stored
		// userRole of "2" is refused with a toast. A non-empty stored publisherId skips the dialog
		// and opens VipPayActivity. Otherwise only the button labels change.
		if (message.contains("点亮VIP")) {
			if (SharedPrefs.getString(activity, "userRole", "").equals("2")) {
				Toast.makeText(activity, "律师不能成为发布者", Toast.LENGTH_SHORT)
						.show();
				result.cancel();
				return true;
			}

			if (!SharedPrefs.getString(activity, "publisherId", "").equals("")) {
				result.cancel();
				activity.startActivity(new Intent(activity, VipPayActivity.class));
				activity.finish();
				return true;
			}
			positiveText = "马上去";
			negativeText = "暂时不用";
		}

		dialog = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.btn_star).setMessage(message)
				.setPositiveButton(positiveText,
						new ConfirmClickListener(this, message, result))
				.setNegativeButton(negativeText,
						new CancelClickListener(this, result)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new CancelKeyListener(this, result));
		dialog.show();

		return true;
	}

}
