/*
 * Receives the JSON reply to the login request made from AuthActivity and writes the results back
 * into that activity's fields. On a success result it copies the user's profile fields into the
 * activity, stores the isVip value in SharedPrefs and then calls loginEasemob. A network failure
 * or a non-success result re-enables the submit button, dismisses the progress dialog, shows a
 * toast and closes the activity.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONObject;

class AuthLoginHandler extends JsonHttpResponseHandler {
    final AuthActivity activity;

    AuthLoginHandler(final AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        activity.submitText.setEnabled(true);
        activity.progressDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Replies that arrive after loggingIn is cleared are ignored entirely, so neither the
        // success branch nor the failure branch runs.
        if(activity.loggingIn) {
            if (response.optString("result").equals("success")) {
                //登录成功
                activity.easemobUsername = response.optString("userId");
                activity.publisherId = response.optString("publisherId");

                activity.userHeadIcon = response.optString("headIcon");
                activity.userNickname = response.optString("nickname");
                activity.userRole = response.optString("userRole");
                activity.showPraise = response.optString("isShowParise");

                //保存vip状态
                SharedPrefs.putString(activity, "isVip", response.optString("isVip"));

                // The progress dialog and the submit button are not touched on this path.
                activity.loginEasemob();

            } else {
                //登录失败
                activity.submitText.setEnabled(true);
                activity.progressDialog.dismiss();
                Toast.makeText(activity, response.optString("content"), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }
}
