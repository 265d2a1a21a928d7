/*
 * Handles the reply to a password-recovery request. A "success" result opens a non-cancelable
 * dialog whose button, through FindPwdDialogClickListener, clears the login flag and closes the
 * screen. Any other result toasts the server's content text, and both callbacks dismiss the
 * progress dialog and re-enable the submit view.
 */
package com.bribetec.view.ui.activity;

import android.app.AlertDialog;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class FindPwdResponseHandler extends JsonHttpResponseHandler {
	/**
	 * This field is package-private rather than private so that FindPwdDialogClickListener can
	 * reach the activity through this handler.
	 */
	final FindPwdActivity activity;

	FindPwdResponseHandler(final FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.progressDialog.dismiss();
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail),
				Toast.LENGTH_SHORT).show();
		activity.submitView.setEnabled(true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		activity.progressDialog.dismiss();
		String result = response.optString("result");
		if (result.equals("success")) {
			new AlertDialog.Builder(activity)
					.setTitle("找回密码成功")
					.setMessage("您可以使用新密码登录十方鼎福")
					.setPositiveButton("知道了", new FindPwdDialogClickListener(this))
					.setCancelable(false).create().show();
		} else {
			Toast.makeText(activity, response.optString("content"), Toast.LENGTH_SHORT).show();
		}
		activity.submitView.setEnabled(true);
	}
}
