/*
 * Handles a reply carrying an integral value for RegisteActivity. Whatever the outcome, it sends
 * message 1001 with activity.userId to the activity's handler. A success reply with a non-empty
 * integral first shows a gold toast; for example, integral "10" gives "+10积分".
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.MyApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class RegisteIntegralResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final RegisteActivity activity;

    RegisteIntegralResponseHandler(RegisteActivity registeActivity) {
        activity = registeActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // A failed request still sends 1001, so the flow carries on to the push-alias step even
        // when the request fails.
        activity.handler.sendMessage(activity.handler.obtainMessage(1001, activity.userId));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (response.optString("result").equals("success")) {
            if (!response.optString("integral").equals("")) {
                MyApplication.showGoldToast(activity, "+" + response.optString("integral") + "积分");
            }
        }
        activity.handler.sendMessage(activity.handler.obtainMessage(1001, activity.userId));
    }
}
