/*
 * Reports the outcome of a status update request for LoginActivity; it only shows toasts and
 * changes no state. A network failure shows connect_server_fail. Any result other than success,
 * including a missing one, shows 更新状态失败, and a success result shows nothing.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class LoginStatusHandler extends JsonHttpResponseHandler{
    final LoginActivity activity;

    LoginStatusHandler(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (!response.optString("result").equals("success")) {
            Toast.makeText(activity, "更新状态失败", Toast.LENGTH_SHORT).show();
        }
    }
}
