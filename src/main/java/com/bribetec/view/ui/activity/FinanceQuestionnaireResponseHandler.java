/*
 * Handles the reply to a questionnaire submission. Any JSON object reply reveals the background
 * and dialog layout without inspecting the body, and a failure shows a connection toast. Both
 * paths dismiss the progress dialog and re-enable the submit view.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class FinanceQuestionnaireResponseHandler extends JsonHttpResponseHandler {
	private final FinanceQuestionnaireActivity activity;

	FinanceQuestionnaireResponseHandler(final FinanceQuestionnaireActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.progressDialog.dismiss();
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		activity.submitView.setEnabled(true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		activity.progressDialog.dismiss();
		// No result field is checked, so a reply that reports failure but still arrives as a JSON
		// object shows the same dialog as a success.
		activity.bgView.setVisibility(View.VISIBLE);
		activity.dialogLayout.setVisibility(View.VISIBLE);
		// Re-enabled on both callbacks so the form can be submitted again.
		activity.submitView.setEnabled(true);
	}
}
