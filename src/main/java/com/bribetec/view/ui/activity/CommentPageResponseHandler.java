/*
 * Handles the reply to a load-more page request for comments and feeds it to showCommentsWithCount
 * with true as the second argument. A network failure sets the list footer to RETRY and shows a
 * connection-error toast, so the footer can be used to try again.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CommentPageResponseHandler extends JsonHttpResponseHandler
{
	final InformationCommentActivity activity;
	
	CommentPageResponseHandler(InformationCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.commentList.setFootviewType(AutoLoadListView.FootViewType.RETRY);
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		// The footer refresh completes before parsing. A JSONException from showCommentsWithCount
		// is logged, sets the footer to RETRY and shows the connection toast.
		activity.pullView.finishLoadMore();
		try {
			// The first-load and refresh handlers call showCommentPage, but this page path goes
			// through showCommentsWithCount with the flag set to true.
			activity.showCommentsWithCount(jsonObject, true);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.commentList.setFootviewType(AutoLoadListView.FootViewType.RETRY);
			Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
		}
	}
	
}
