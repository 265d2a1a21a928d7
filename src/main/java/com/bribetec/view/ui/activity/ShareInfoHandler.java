/*
 * Fetches the image, title and text used for sharing and stores them on the activity; a network
 * failure only shows a toast and keeps any earlier values.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

class ShareInfoHandler extends com.loopj.android.http.JsonHttpResponseHandler  {
	final UserDataActivity activity;
	ShareInfoHandler(UserDataActivity activity) {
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
		// img is appended to backupApiBaseUrl; optString gives an empty string for missing keys,
		// so a reply without img leaves just the base URL.
		activity.shareImageUrl		= ServerUrls.backupApiBaseUrl + response.optString("img");
		activity.shareTitleSuffix	= response.optString("title");
		activity.shareText			= response.optString("content");
	}
}
