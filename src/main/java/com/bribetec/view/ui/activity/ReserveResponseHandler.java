package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Shows a toast for the reservation result. Nothing else on the activity changes.
 */
class ReserveResponseHandler extends com.c.a.a.l {
    final PublisherActivity activity;

    ReserveResponseHandler(PublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        // optString returns an empty string for a missing key, so a response without "result"
        // shows nothing.
        if (response.optString("result").equals("success")) {
            Toast.makeText(activity, "预约成功", Toast.LENGTH_SHORT).show();
            // The points toast appears only when the integral field is present and non-empty.
            if(!response.optString("integral").equals("")){
                MyApplication.showGoldToast(activity,response.optString("integral")+"积分");
            }
        }
    }
}
