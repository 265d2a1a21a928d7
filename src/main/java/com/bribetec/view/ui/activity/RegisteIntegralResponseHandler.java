package com.bribetec.view.ui.activity;

import com.bribetec.view.MyApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class RegisteIntegralResponseHandler extends com.c.a.a.l {

    final RegisteActivity activity;

    RegisteIntegralResponseHandler(RegisteActivity registeActivity) {
        activity = registeActivity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        activity.handler.sendMessage(activity.handler.obtainMessage(1001, activity.userId));
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        if (response.optString("result").equals("success")) {
            if (!response.optString("integral").equals("")) {
                MyApplication.showGoldToast(activity, "+" + response.optString("integral") + "积分");
            }
        }
        activity.handler.sendMessage(activity.handler.obtainMessage(1001, activity.userId));
    }
}
