/*
 * Handles the reply to the first comment load by driving the activity's loadingView. The view is
 * hidden once showCommentPage succeeds. It is set to status 1 on network failure or on a
 * JSONException, and only the parse error shows a toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CommentLoadResponseHandler extends JsonHttpResponseHandler
{
	final InformationCommentActivity activity;
	
	CommentLoadResponseHandler(InformationCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingView.setLoadingStatus(1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			activity.showCommentPage(jsonObject);
			// hide runs only after showCommentPage returns, so a parse error leaves the loading
			// view up for the status change instead.
			activity.loadingView.hide();
		} catch (JSONException e) {
			activity.loadingView.setLoadingStatus(1);
			Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
}
