/*
 * Handles the reply to RegisteActivity's sign-up request. On success it keeps the progress dialog
 * open and goes straight into doLogin. On a non-success result it shows the server's content, and
 * on a failed request it shows connect_server_fail; both cases dismiss the dialog and re-enable
 * submitView so the user can try again.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class RegisteSignupResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final RegisteActivity activity;

    RegisteSignupResponseHandler(RegisteActivity registeActivity) {
        activity = registeActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.progressDialog.dismiss();
        activity.submitView.setEnabled(true);
        Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (response.optString("result").equals("success")) {
            Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
            // The same dialog is relabelled for the login step and set to ignore outside touches,
            // so it stays on screen through doLogin.
            activity.progressDialog.setMessage("正登录中...");
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.doLogin();
        } else {
            Toast.makeText(activity, response.optString("content"), Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
            activity.submitView.setEnabled(true);
        }
    }
}
