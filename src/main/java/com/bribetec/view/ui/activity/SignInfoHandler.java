/*
 * Stores the sign screen's share details in SignActivity's share fields, appending the image path
 * from the reply to ServerUrls.backupApiBaseUrl. Unlike SignTaskHandler, it leaves the loading
 * view alone on success; a connection failure still shows a toast and sets status 1.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

class SignInfoHandler extends JsonHttpResponseHandler {
    final SignActivity activity;

    SignInfoHandler(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
            JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);
        Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        this.activity.loadingView.setLoadingStatus(1);
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(i, headers, jsonObject);
        
        // A missing img key leaves just the base URL, since optString returns an empty string.
        this.activity.shareImageUrl = ServerUrls.backupApiBaseUrl + jsonObject.optString("img");
        this.activity.shareTitleSuffix = jsonObject.optString("title");
        this.activity.shareContent = jsonObject.optString("content");
    }
}
