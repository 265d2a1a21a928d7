package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.c.a.a.l;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Only reports a failure with a toast. The JSONObject overload adds nothing to the superclass
 * call, and no button or dialog is touched.
 */
class UpdatePwdErrorHandler extends l {
    final UpdatePwdActivity activity;

    UpdatePwdErrorHandler(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i, Header[] headers, Throwable throwable,
            JSONObject jsonObject) {
        super.a(i, headers, throwable, jsonObject);
        Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(int i, Header[] headers, JSONObject jsonObject) {
        super.a(i, headers, jsonObject);
    }
}
