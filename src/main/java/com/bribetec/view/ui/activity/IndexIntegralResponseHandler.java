/*
 * Shows a gold toast with the points earned when the server reports success with a non-empty
 * integral value; failures and other replies show nothing.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.MyApplication;

import org.apache.http.Header;
import org.json.JSONObject;

class IndexIntegralResponseHandler extends JsonHttpResponseHandler {
    final IndexActivity activity;

    IndexIntegralResponseHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
        super.onFailure(arg0, arg1, arg2, arg3);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
        // For integral "5" the toast reads "+5积分".
        if (arg2.optString("result").equals("success") && !arg2.optString("integral").equals("")) {
            MyApplication.showGoldToast(activity, "+" + arg2.optString("integral") + "积分");
        }
    }
}
