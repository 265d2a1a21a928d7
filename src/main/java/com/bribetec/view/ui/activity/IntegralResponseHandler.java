/*
 * Handles the reply to the points check made after login. Whether the request fails or succeeds,
 * it posts message 1001 with the user id to timerHandler, which then registers the push alias.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.MyApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class IntegralResponseHandler extends JsonHttpResponseHandler {
    final LoginActivity activity;

    IntegralResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.timerHandler.sendMessage(activity.timerHandler.obtainMessage(1001, activity.easeUserId));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (response.optString("result").equals("success")) {
            // A toast appears only for result "success" with a non-empty integral; optString
            // returns "" for a missing key, so that case shows nothing.
            if (!(response.optString("integral")).equals("")) {
                MyApplication.showGoldToast(activity, "+" + response.optString("integral") + "积分");
            }
        }
        activity.timerHandler.sendMessage(activity.timerHandler.obtainMessage(1001, activity.easeUserId));
    }

}
