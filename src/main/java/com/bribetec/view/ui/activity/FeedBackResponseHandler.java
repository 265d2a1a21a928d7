/*
 * Handles the reply to a feedback submission and toasts the outcome, finishing the screen only
 * when result equals "success". On every path it dismisses the progress dialog and re-enables the
 * submit button.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class FeedBackResponseHandler extends JsonHttpResponseHandler {
	private final FeedBackActivity activity;

	FeedBackResponseHandler(final FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		activity.progressDialog.dismiss();
		activity.submitText.setEnabled(true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Unlike the failure path, this callback does not call super.onSuccess. optString returns
		// an empty string for a missing result, which takes the error branch.
		String result = response.optString("result");
		if (result.equals("success")) {
			Toast.makeText(activity, "反馈成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.save_error, Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
		activity.submitText.setEnabled(true);
	}
}
