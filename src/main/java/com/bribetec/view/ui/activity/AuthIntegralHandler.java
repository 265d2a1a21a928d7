/*
 * Handles the server's points reply for AuthActivity and shows a gold toast when points were
 * granted.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.MyApplication;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Both callbacks post message 1001 with easemobUsername, so the next step runs whether or not
 * points were awarded.
 */
class AuthIntegralHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final AuthActivity activity;
	AuthIntegralHandler(AuthActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler.sendMessage(activity.handler.obtainMessage(1001, activity.easemobUsername));
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// optString yields an empty string for a missing key, so the toast needs a success result
		// and a non-empty integral; an integral of 5 shows "+5积分".
		if (response.optString("result").equals("success") && !response.optString("integral").equals("")) {
			MyApplication.showGoldToast(activity, "+" + response.optString("integral") + "积分");
		}
		activity.handler.sendMessage(activity.handler.obtainMessage(1001, activity.easemobUsername));
	}
}
