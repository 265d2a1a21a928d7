/*
 * Handles the server reply to RegisteActivity's login request. A "success" result copies the user
 * fields onto the activity, stores isVip and calls loginChat. Any other result, or a request
 * failure, shows a toast and finishes the activity; malformed JSON does the same.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisteLoginResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final RegisteActivity activity;

    RegisteLoginResponseHandler(RegisteActivity registeActivity) {
        activity = registeActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        activity.submitView.setEnabled(true);
        activity.progressDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // When loggingIn is false the reply is ignored entirely, and the dialog and submit
            // button are left as they are.
            if (activity.loggingIn) {
                if (response.getString("result").equals("success")) {
                    // getString throws JSONException if userId, publisherId, headIcon, nickname or
                    // isVip is missing; the catch then shows the exception text and finishes the
                    // activity.
                    activity.userId = response.getString("userId");
                    activity.publisherId = response.getString("publisherId");
                    activity.headIcon = response.getString("headIcon");
                    activity.nickname = response.getString("nickname");
                    // optString gives "" for a missing userRole or isShowParise, so these two
                    // fields never fail the login; RegisteTagAliasCallback later compares userRole
                    // with "1" and "0".
                    activity.userRole = response.optString("userRole");
                    activity.showPraise = response.optString("isShowParise");
                    SharedPrefs.put(activity, "isVip", response.getString("isVip"));
                    activity.loginChat();
                } else {
                    activity.submitView.setEnabled(true);
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, response.getString("content"), Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
