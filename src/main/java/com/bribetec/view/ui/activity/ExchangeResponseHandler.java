/*
 * Handles the reply to a gift exchange request from GiftsDetailActivity. Whether the server
 * reports success or not, it resets exchangeCount to 1, reloads the gift detail and dismisses the
 * progress dialog, so the screen shows fresh stock and points; only the toast differs, a fixed
 * success text or the server's content message. A failed request shows the connection toast and
 * dismisses the dialog without reloading.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class ExchangeResponseHandler extends JsonHttpResponseHandler {
    final GiftsDetailActivity activity;

    ExchangeResponseHandler(GiftsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
        super.onFailure(arg0, arg1, arg2, arg3);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        // The failure path leaves exchangeCount and the shown detail as they were.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
        super.onSuccess(arg0, arg1, arg2);
        if (arg2.optString("result").equals("success")) {
            Toast.makeText(activity, "兑换成功", Toast.LENGTH_SHORT).show();
            activity.exchangeCount = 1;
            activity.loadGoodDetail();
            activity.progressDialog.dismiss();
        } else {
            Toast.makeText(activity, arg2.optString("content"), Toast.LENGTH_SHORT).show();
            activity.exchangeCount = 1;
            activity.loadGoodDetail();
            activity.progressDialog.dismiss();
        }
    }

}
