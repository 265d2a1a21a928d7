/*
 * Response handler for a password-recovery request that ignores a successful reply. Only a failed
 * request has a visible effect, a connect-failure toast, and neither path touches a progress
 * dialog or submit view.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class FindPwdSimpleResponseHandler extends JsonHttpResponseHandler {
	private final FindPwdActivity activity;

	FindPwdSimpleResponseHandler(final FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// The reply body is never read.
		super.onSuccess(statusCode, headers, response);
	}
}
