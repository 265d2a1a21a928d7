/*
 * Handles the JSON reply to the share-for-points request sent by ShareHandler, showing toasts
 * through the owning ShareHelper's context.
 */
package com.bribetec.view.util;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class ShareCallback extends JsonHttpResponseHandler {
	final ShareHandler handler;

	ShareCallback(ShareHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable,
				errorResponse);
		// Any HTTP or parse failure only shows the connect-server-failed string; no retry is made.
		Toast.makeText(handler.helper.context, R.string.connect_server_fail,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// optString yields "" for a missing key, so a reply without a result counts as a failure.
		// On "success", a non-empty integral shows a gold toast such as "20积分" (points); otherwise
		// a plain share-succeeded toast appears.
		String result = response.optString("result");
		if (result.equals("success")) {
			if (!response.optString("integral").equals("")) {
				MyApplication
						.showGoldToast(handler.helper.context,
								response.optString("integral") + "积分");
			} else {
				Toast.makeText(handler.helper.context, "分享成功",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(handler.helper.context, "分享任务失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
