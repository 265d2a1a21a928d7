/*
 * Receives the home page data for IndexActivity. A reply is handed to bindIndexData, then
 * MainActivity's unread count is refreshed; a failure shows a toast and falls back to
 * loadFallbackData.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class IndexDataResponseHandler extends JsonHttpResponseHandler {

    final IndexActivity activity;

    IndexDataResponseHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
        activity.loadFallbackData();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        activity.bindIndexData(response);
        //刷新消息提醒
        MainActivity.instance.refreshUnreadCount();
    }

}
