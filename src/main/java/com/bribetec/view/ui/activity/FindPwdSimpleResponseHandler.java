package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.c.a.a.l;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class FindPwdSimpleResponseHandler extends l {
	private final FindPwdActivity activity;

	FindPwdSimpleResponseHandler(final FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		// Only delegates to super. A success response changes no UI here.
		super.a(statusCode, headers, response);
	}
}
