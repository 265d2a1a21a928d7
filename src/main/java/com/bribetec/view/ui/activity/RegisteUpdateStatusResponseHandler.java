package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class RegisteUpdateStatusResponseHandler extends com.c.a.a.l {

    final RegisteActivity activity;

    RegisteUpdateStatusResponseHandler(RegisteActivity registeActivity) {
        activity = registeActivity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        if (!response.optString("result").equals("success")) {
            Toast.makeText(activity, "更新状态失败", Toast.LENGTH_SHORT).show();
        }
    }
}
