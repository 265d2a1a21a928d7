/*
 * Handles the server's reply to an attestation submission. A network failure shows the
 * connect-failure text, and a JSON reply whose result field is "success" closes the screen. Every
 * path dismisses the activity's progress dialog.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class AttestationSubmitHandler extends JsonHttpResponseHandler {
	private final AttestationActivity activity;

	AttestationSubmitHandler(final AttestationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast(activity.getResources().getString(R.string.connect_server_fail));
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		String result = response.optString("result");
		// optString yields an empty string when result is absent, so a missing field falls to the
		// failure branch instead of throwing.
		if (result.equals("success")) {
			activity.showToast("认证成功");
			activity.progressDialog.dismiss();
			activity.finish();
		} else {
			activity.showToast("认证失败");
			activity.progressDialog.dismiss();
		}
	}
}
