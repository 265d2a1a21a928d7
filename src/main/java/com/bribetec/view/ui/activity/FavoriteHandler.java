/*
 * Handles the collect-toggle reply for NewsDetailActivity. On success it flips collectState and
 * shows a matching toast; any other result shows a failure toast and leaves the state as it was.
 * Every path, network failure included, ends with updateCollectState so the view follows the
 * stored state.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * CollectNews toggles the collection; collectState "1" means collected.
 */
class FavoriteHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final NewsDetailActivity activity;

    FavoriteHandler(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.updateCollectState();
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (response.optString("result").equals("success")) {
            // The flip reads the state from before the request: "1" becomes "0", and any other
            // value becomes "1".
            if (activity.collectState.equals("1")) {
                Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
                activity.collectState = "0";
            } else {
                Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                activity.collectState = "1";
            }
        } else {
            Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
        }
        activity.updateCollectState();
    }
}
