/*
 * Applies the outcome of a gender change request to the activity's sex checkbox, with checked
 * holding the requested state. Success sets the box to that state and rejection to its opposite;
 * the network-failure path leaves the box untouched. Every path dismisses the progress dialog.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class GenderUpdateHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final UserDataActivity activity;
	/**
	 * Boxed value that setChecked and !checked both unbox, so it must not be null.
	 */
	final Boolean checked;
	GenderUpdateHandler(UserDataActivity activity, Boolean checked) {
		this.activity = activity;
		this.checked = checked;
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
		if (response.optString("result").equals("success")) {
			Toast.makeText(activity, "性别修改成功", Toast.LENGTH_SHORT).show();
			activity.sexCheckBox.setChecked(checked);
		} else {
			Toast.makeText(activity, "性别修改失败", Toast.LENGTH_SHORT).show();
			// On rejection the checkbox keeps the state it had before the request, the opposite
			// of checked.
			activity.sexCheckBox.setChecked(!checked);
		}
		activity.progressDialog.dismiss();
	}
}
