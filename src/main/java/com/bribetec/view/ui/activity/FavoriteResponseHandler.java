/*
 * Handles the reply to a favorite toggle request on the publisher screen. A "success" result flips
 * collectState between "1" and "0" and shows a matching toast. Any other result or a network
 * failure keeps the state and shows an error toast. Every path calls resetCollectState so the view
 * shows the current state.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class FavoriteResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PublisherActivity activity;

    FavoriteResponseHandler(PublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.resetCollectState();
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (response.optString("result").equals("success")) {
            // "1" means already favorited, so success here means it was removed: "1" becomes "0".
            if (activity.collectState.equals("1")) {
                Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
                activity.collectState = "0";
            } else {
                Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                activity.collectState = "1";
            }
            activity.resetCollectState();
        } else {
            activity.resetCollectState();
            Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }
}
