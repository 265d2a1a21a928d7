/*
 * Handles the app's login reply for IndexActivity. On success it copies user id, publisher id,
 * head icon, nickname and unread count into the activity and starts the chat login, whose outcome
 * continues in IndexChatCallback and IndexMessageHandler. A non-success result shows a toast and
 * resets and reloads, and a missing field resets and reloads without a toast; a failed request
 * logs out and resets instead.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class IndexLoginResponseHandler extends JsonHttpResponseHandler {
    final IndexActivity activity;

    IndexLoginResponseHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        //重置
        activity.logoutAndReset();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            // getString throws JSONException for any missing field, so one absent key lands in the
            // catch below, possibly after some fields were already set.
            if (response.getString("result").equals("success")) {
                activity.userId = response.getString("userId");
                activity.publisherId = response.getString("publisherId");
                activity.headIcon = response.getString("headIcon");
                //用户昵称
                activity.nicknameValue = response.getString("nickname");
                //未读消息统计
                activity.unreadCount = response.getString("unreadCount");
                //登录环信
                activity.loginEasemob();
            } else {
                Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
                activity.resetAndReload();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.resetAndReload();
        }
    }

}
