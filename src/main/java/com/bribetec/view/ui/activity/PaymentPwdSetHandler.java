/*
 * Handles the reply to setting a payment password on PaymentPwdActivity. Both outcomes dismiss the
 * progress dialog and re-enable the submit view, so the form can be sent again. Only a result of
 * exactly "success" shows the confirmation and finishes the activity.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class PaymentPwdSetHandler extends JsonHttpResponseHandler {
    final PaymentPwdActivity activity;

    PaymentPwdSetHandler(PaymentPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.progressDialog.dismiss();
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        activity.submitView.setEnabled(true);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.progressDialog.dismiss();
        activity.submitView.setEnabled(true);
        // A missing result key gives optString's default and is treated like a server-side
        // refusal.
        if (response.optString("result").equals("success")) {
            Toast.makeText(activity, "支付密码设置成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // Any other result shows the server's content text as the reason.
            Toast.makeText(activity, response.optString("content"), Toast.LENGTH_SHORT).show();
        }
    }
}
