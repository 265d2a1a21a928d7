/*
 * Reports the outcome of a status update request from the settings screen; success stays silent,
 * and only a non-success result or a network failure shows a toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateStatusResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final SettingActivity activity;

    UpdateStatusResponseHandler(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT)
             .show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            // Any result other than "success" shows the failure toast; a missing result key throws
            // instead and is only logged, with no toast.
            if (!response.getString("result").equals("success")) {
                Toast.makeText(this.activity, "更新状态失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
