/*
 * Handles the JSON reply of a request made for MySpreadActivity: a failure shows the
 * connect-failure toast, and a success loads the reply's headIcon path, prefixed with the backup
 * API base URL, into the activity's publisher avatar using the activity's image loader and
 * options.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Shows the publisher's head icon in the title bar avatar.
 */
class ShareInfoCallback extends JsonHttpResponseHandler {
	final MySpreadActivity activity;

	ShareInfoCallback(MySpreadActivity activity) {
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
		// optString returns an empty string when headIcon is missing, so in that case the loader
		// gets the bare base URL.
		activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl + response.optString("headIcon"), activity.publisherAvatar, activity.appOptions);
	}
}
