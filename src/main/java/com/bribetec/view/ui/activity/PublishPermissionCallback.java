package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.c.a.a.l;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * {enablePublish: "1" or "0"} becomes the enablePublish flag passed to PublishCompile.
 */
class PublishPermissionCallback extends l {
	final MySpreadActivity activity;

	PublishPermissionCallback(MySpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		activity.defaultType = response.optString("enablePublish", "0");
	}
}
