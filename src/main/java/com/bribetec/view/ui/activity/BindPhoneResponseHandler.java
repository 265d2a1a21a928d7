/*
 * Handles the server reply to a phone-binding request from AuthActivity, reading and changing that
 * activity's progressDialog and submitText directly. On network failure, or when the reply's
 * result is not "success", it dismisses the dialog and re-enables submit so the user can try
 * again. On success it keeps the dialog up and hands off to doLogin.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class BindPhoneResponseHandler extends JsonHttpResponseHandler
{
	final AuthActivity activity;
	BindPhoneResponseHandler(AuthActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.progressDialog.dismiss();
		activity.submitText.setEnabled(true);
		Toast.makeText(activity, R.string.connect_server_fail,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		// optString returns a default rather than throwing for a missing "result" key, so such a
		// reply takes the error branch.
		if (jsonObject.optString("result").equals("success")) {
			Toast.makeText(activity, "绑定手机号成功", Toast.LENGTH_SHORT)
					.show();
			// The same dialog is reused for the login step, made non-cancellable by outside
			// touches, and is not dismissed here before doLogin runs.
			activity.progressDialog.setMessage("正登录中...");
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.doLogin();
		} else {
			Toast.makeText(activity, jsonObject.optString("content"),
					Toast.LENGTH_SHORT).show();
			activity.progressDialog.dismiss();
			activity.submitText.setEnabled(true);
		}
	}
};
