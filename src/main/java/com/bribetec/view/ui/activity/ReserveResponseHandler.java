/*
 * Handles the reply to a reservation request from the publisher screen. A "success" result shows a
 * confirmation toast and, when the reply carries a non-empty integral value, a points toast with
 * that value. Any other result shows nothing. A network failure shows the connection-failure
 * toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class ReserveResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PublisherActivity activity;

    ReserveResponseHandler(PublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (response.optString("result").equals("success")) {
            Toast.makeText(activity, "预约成功", Toast.LENGTH_SHORT).show();
            // optString returns an empty string for a missing key, so no points toast appears in
            // that case.
            if(!response.optString("integral").equals("")){
                MyApplication.showGoldToast(activity,response.optString("integral")+"积分");
            }
        }
    }
}
