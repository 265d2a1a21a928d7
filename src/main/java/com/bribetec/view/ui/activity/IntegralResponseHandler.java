package com.bribetec.view.ui.activity;

import com.c.a.a.l;
import com.bribetec.view.MyApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class IntegralResponseHandler extends l {
    final LoginActivity activity;

    IntegralResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        activity.timerHandler.sendMessage(activity.timerHandler.obtainMessage(1001, activity.easeUserId));
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        if (response.optString("result").equals("success")) {
            if (!(response.optString("integral")).equals("")) {
                MyApplication.showGoldToast(activity, "+" + response.optString("integral") + "积分");
            }
        }
        activity.timerHandler.sendMessage(activity.timerHandler.obtainMessage(1001, activity.easeUserId));
    }

}
