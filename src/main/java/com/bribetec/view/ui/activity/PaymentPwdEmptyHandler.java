/*
 * Handles a PaymentPwdActivity reply that needs no action on success, which is left to the library
 * default. A failure only shows the connection toast and does not touch the dialog or the submit
 * view.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The verify code reply carries nothing to show; only a failure is reported.
 */
class PaymentPwdEmptyHandler extends JsonHttpResponseHandler {
    final PaymentPwdActivity activity;

    PaymentPwdEmptyHandler(PaymentPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }
}
