package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.c.a.a.l;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The verify code reply carries nothing to show; only a failure is reported.
 */
class PaymentPwdEmptyHandler extends l {
    final PaymentPwdActivity activity;

    PaymentPwdEmptyHandler(PaymentPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }
}
