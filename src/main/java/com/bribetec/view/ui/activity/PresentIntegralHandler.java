/*
 * Fills PresentIntegral's header from the user info reply and dismisses its progress dialog,
 * whichever way the request ends. It also stores hasPayPwd on the activity.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Shows the user's points, name and avatar from {integral, hasPayPwd, nickName, headIcon}.
 */
class PresentIntegralHandler extends JsonHttpResponseHandler {
    final PresentIntegral activity;

    PresentIntegralHandler(PresentIntegral activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // On failure the views keep whatever text they had before.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.progressDialog.dismiss();
        // A missing integral shows "0", because optInt defaults to zero.
        activity.myIntegralView.setText(String.valueOf(response.optInt("integral")));
        // When hasPayPwd is absent it is stored as "0".
        activity.hasPayPwd = response.optString("hasPayPwd", "0");
        activity.nameView.setText(response.optString("nickName"));
        // headIcon is joined to backupApiBaseUrl, so the server returns a path relative to that
        // base.
        activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl + response.optString("headIcon"), activity.avatarView, activity.displayOptions);
    }
}
