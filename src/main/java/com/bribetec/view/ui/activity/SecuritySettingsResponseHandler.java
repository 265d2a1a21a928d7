/*
 * Fills the security settings labels from the server response and ends whichever loading state is
 * active. firstLoad decides how a failure is shown: before any success the full-screen loadingView
 * gets status 1, after one success the progress dialog is dismissed instead.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class SecuritySettingsResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final SecuritySettingsActivity activity;

    SecuritySettingsResponseHandler(SecuritySettingsActivity securitySettingsActivity) {
        this.activity = securitySettingsActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        if (this.activity.firstLoad) {
            this.activity.loadingView.setLoadingStatus(1);
        } else {
            this.activity.firstLoad = false;
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // safeLevel "1" and "2" pick the first two level texts; any other value, including a
        // missing key read as "" by optString, shows the third.
        if (response.optString("safeLevel").equals("1")) {
            this.activity.levelText.setText("低");
        } else {
            if (response.optString("safeLevel").equals("2")) {
                this.activity.levelText.setText("中");
            } else {
                this.activity.levelText.setText("高");
            }
        }

        if (response.optString("isIdentification").equals("1")) {
            this.activity.attestationText.setText("已认证");
        } else {
            this.activity.attestationText.setText("去认证");
        }

        // Only "0" shows the not-set text for the payment password; any other value, a missing key
        // included, shows the set text.
        if (response.optString("isPayPwd").equals("0")) {
            this.activity.paypwdText.setText("未设置");
        } else {
            this.activity.paypwdText.setText("已设置");
        }

        this.activity.progressDialog.dismiss();
        this.activity.loadingView.hide();
        // Cleared after the first success so later failures take the dialog branch.
        this.activity.firstLoad = false;
    }
}
