/*
 * Handles the server reply to posting a comment from InformationCommentActivity, and the progress
 * dialog is dismissed on every outcome. On a success result the edit box is cleared and the
 * comment list is reloaded; otherwise a toast reports the failure with the returned result text.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class InformationCommentHandler extends JsonHttpResponseHandler {
    final InformationCommentActivity activity;

    InformationCommentHandler(final InformationCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.progressDialog.dismiss();
        activity.showToast(activity.getResources().getString(R.string.connect_server_fail));

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.progressDialog.dismiss();
        try {
            String result = response.getString("result");
            if (response.getString("result").equals("success")) {
                // The current time is saved only when userId is empty, under a key made from the
                // news id, so news 42 stores it under "42CommentTime".
                if(activity.userId.equals("")) {
                    activity.lastCommentTime = System.currentTimeMillis();
                    SharedPrefs.putLong(activity, activity.newsId + "CommentTime", activity.lastCommentTime);
                }

                //刷新消息显示
                activity.commentEdit.setText("");
                activity.showToast("评论成功");
                activity.refreshComments();

            } else {
                activity.showToast("评论失败：" + result);
            }
        } catch (JSONException e) {
            activity.showToast("评论失败");
            e.printStackTrace();
        }
    }

}
