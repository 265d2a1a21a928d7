package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Only result "success" counts as sent. Anything else, including a missing result, shows the
 * failure toast.
 */
class EmailVerifyHandler extends com.c.a.a.l  {
	final UserDataActivity activity;
	EmailVerifyHandler(UserDataActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		activity.progressDialog.dismiss();
	}
	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		if (response.optString("result").equals("success")) {
			Toast.makeText(activity, "请去邮箱激活认证", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "邮箱认证失败", Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
	}
}
