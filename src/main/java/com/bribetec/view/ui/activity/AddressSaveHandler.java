/*
 * Handles the reply to saving a shipping address. When result is success, it shows either a
 * gold-points toast built from integral or a plain saved toast, then finishes the activity. Any
 * other result shows the save error toast and keeps the form open. Both replies and failures
 * dismiss the progress dialog and re-enable the submit button, so the user can submit again.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class AddressSaveHandler extends JsonHttpResponseHandler {
    final ShippingAddressActivity activity;

    AddressSaveHandler(ShippingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
            JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);
        Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        this.activity.submitText.setEnabled(true);
        this.activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(i, headers, jsonObject);
        String result = jsonObject.optString("result");
        if (result.equals("success")) {
            // An empty or missing integral falls back to the plain toast; otherwise the value gets
            // the 积分 suffix, so integral 5 becomes 5积分.
            if (!jsonObject.optString("integral").equals("")) {
                MyApplication.showGoldToast(this.activity,
                        jsonObject.optString("integral") + "积分");
            } else {
                Toast.makeText(this.activity, "保存成功", Toast.LENGTH_SHORT).show();
            }
            // finish only schedules the close, so the dismiss and button reset below still run on
            // this activity.
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, R.string.save_error, Toast.LENGTH_SHORT).show();
        }
        this.activity.progressDialog.dismiss();
        this.activity.submitText.setEnabled(true);
    }
}
