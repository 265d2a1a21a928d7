/*
 * Handles the account server's login reply. A network failure, a result other than success, or a
 * missing field each close the dialog, show a toast and re-enable the login button. On success the
 * user fields are copied onto LoginActivity, isVip is saved, and loginEasemob starts the chat
 * login that LoginEmCallback completes.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity,R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        activity.loginButton.setEnabled(true);
        activity.loginButton.setText("登录");
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // When loginRequested is false, the reply is ignored and the dialog and button are
            // left as they are.
            if (activity.loginRequested) {
                if ((response.getString("result")).equals("success")) {
                    // getString throws JSONException on any missing key, so one absent field sends
                    // the whole reply to the catch block before loginEasemob runs, while the
                    // fields read before it stay set on the activity.
                    activity.easeUserId = response.getString("userId");

                    activity.publisherId = response.getString("publisherId");
                    activity.headIcon = response.getString("headIcon");
                    activity.nickname = response.getString("nickname");
                    activity.userRole = response.getString("userRole");
                    activity.showPraise = response.getString("isShowParise");
                    SharedPrefs.setValue(activity, "isVip", response.getString("isVip"));

                    activity.loginEasemob();
                } else {
                    activity.progressDialog.dismiss();//dismiss the progress dialog
                    // On a non-success result, the server's content text is shown as the toast; a
                    // missing content key also lands in the catch block.
                    Toast.makeText(activity, response.getString("content"), Toast.LENGTH_SHORT).show();
                    activity.loginButton.setEnabled(true);
                    activity.loginButton.setText("登录");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();//dismiss the progress dialog
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
            activity.loginButton.setEnabled(true);
            activity.loginButton.setText("登录");
        }
    }
}
