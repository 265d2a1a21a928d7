/*
 * Handles MySpreadActivity's publish permission reply. A success stores enablePublish on the
 * activity, using "0" when the key is absent. A failure only shows the connection toast and keeps
 * the earlier flag.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * {enablePublish: "1" or "0"} becomes the enablePublish flag passed to PublishCompile.
 */
class PublishPermissionCallback extends JsonHttpResponseHandler {
	final MySpreadActivity activity;

	PublishPermissionCallback(MySpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Because of the "0" default, a reply without the key stops PublishCompile from saving.
		activity.enablePublish = response.optString("enablePublish", "0");
	}
}
