package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.c.a.a.l;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class FinanceQuestionnaireResponseHandler extends l {
	private final FinanceQuestionnaireActivity activity;

	FinanceQuestionnaireResponseHandler(final FinanceQuestionnaireActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		activity.progressDialog.dismiss();
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		activity.submitView.setEnabled(true);
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		activity.progressDialog.dismiss();
		activity.bgView.setVisibility(View.VISIBLE);
		activity.dialogLayout.setVisibility(View.VISIBLE);
		// Re-enabled on both overloads so the form can be submitted again.
		activity.submitView.setEnabled(true);
	}
}
