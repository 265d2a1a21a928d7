/*
 * Handles the server reply to a comment submission: success shows a confirmation and an optional
 * points toast and closes the screen, anything else reports the failure. Every path dismisses the
 * progress dialog and clears the submitting flag.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final UserCommentActivity activity;
	CommentSubmitHandler(UserCommentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.progressDialog.dismiss();
		activity.submitting = false;
		activity.showToast(activity.getResources().getString(R.string.connect_server_fail));
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// getString throws when result is missing, which lands in the catch and shows the
			// exception text.
			String result = response.getString("result");
			if (result.equals("success")) {
				activity.showToast("评论成功");
				if (!response.optString("integral").equals("")) {
					// No "+" is prefixed here, so an integral of 5 shows as "5积分".
					MyApplication.showGoldToast(activity, response.optString("integral") + "积分");
				}
				activity.finish();
			} else {
				activity.showToast("评论失败：" + result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showToast("评论失败：" + e.toString());
		} finally {
			activity.progressDialog.dismiss();
			activity.submitting = false;
		}
	}
}
