/*
 * Handles the reply to a pull-to-refresh fetch of comments in InformationCommentActivity. Both
 * outcomes first end the pull header's refresh state and finish with the progress dialog dismissed
 * if it is showing. Success passes the whole JSON reply to showCommentPage, while failure shows a
 * connection-failure toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CommentFetchResponseHandler extends JsonHttpResponseHandler
{
	final InformationCommentActivity activity;

	CommentFetchResponseHandler(InformationCommentActivity infoactivity) {
		super();
		activity = infoactivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.pullView.onHeaderRefreshComplete();
		Toast.makeText(
				activity,
				activity.getResources().getString(R.string.connect_server_fail),
				Toast.LENGTH_SHORT).show();
		// The dialog may not be open for every fetch, so it is dismissed only when showing.
		if(activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		activity.pullView.onHeaderRefreshComplete();
		try {
			activity.showCommentPage(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}
};
