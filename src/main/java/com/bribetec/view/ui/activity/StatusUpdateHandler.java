/*
 * Reports the outcome of an auth-data status update for AuthActivity, showing only problems to the
 * user. A request failure shows the connect_server_fail string, and a "result" other than
 * "success" shows 更新状态失败. A successful update changes nothing on screen.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @description : 认证资料状态更新回调
 */
class StatusUpdateHandler extends JsonHttpResponseHandler {

	final AuthActivity activity;

	StatusUpdateHandler(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		String connectFailureTip = activity.getResources().getString(
				R.string.connect_server_fail);
		Toast.makeText(activity, connectFailureTip, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// A missing "result" key yields "" from optString, so it is reported as a failure too.
		if (!response.optString("result").equals("success")) {
			Toast.makeText(activity, "更新状态失败", Toast.LENGTH_SHORT).show();
		}
	}
}
