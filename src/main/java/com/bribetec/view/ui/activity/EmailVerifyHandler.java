/*
 * Handles the reply to an email verification request: success tells the user to activate through
 * the mailbox, any other result reports failure, and a network failure shows the connection toast.
 * Each callback dismisses the progress dialog.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class EmailVerifyHandler extends com.loopj.android.http.JsonHttpResponseHandler  {
	final UserDataActivity activity;
	EmailVerifyHandler(UserDataActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		activity.progressDialog.dismiss();
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// optString gives an empty string for a missing result, so such a reply counts as failure.
		if (response.optString("result").equals("success")) {
			Toast.makeText(activity, "请去邮箱激活认证", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "邮箱认证失败", Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
	}
}
