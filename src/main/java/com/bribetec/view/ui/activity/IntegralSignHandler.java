/*
 * Handles the reply to the sign-in request from IntegralStoreActivity. On success it reloads the
 * store data instead of dismissing the progress dialog itself. On a failure or a non-success
 * result it dismisses the dialog, shows a toast and re-enables registrationLayout so the user can
 * tap it again.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class IntegralSignHandler extends JsonHttpResponseHandler {
    final IntegralStoreActivity activity;

    IntegralSignHandler(final IntegralStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
        activity.registrationLayout.setEnabled(true);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (response.optString("result").equals("success")) {
            //签到成功，刷新数据
            activity.loadMallData();
            // The gold toast appears only when an integral value is present, so "5" shows "+5积分".
            if (!response.optString("integral").equals("")) {
                MyApplication.showGoldToast(activity, "+" + response.optString("integral") + "积分");
            }
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "签到失败", Toast.LENGTH_SHORT).show();
            activity.registrationLayout.setEnabled(true);
        }
    }
}
