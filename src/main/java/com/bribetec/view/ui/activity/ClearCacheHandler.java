/*
 * Handles the reply to MyBrowse's request to clear the browse history. The progress dialog closes
 * in either case, and only a result of "success" empties the list, gives it to the adapter, sets
 * the loading view to status 2 and shows a toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class ClearCacheHandler extends JsonHttpResponseHandler {
    final MyBrowse activity;

    ClearCacheHandler(MyBrowse activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.progressDialog.dismiss();
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.progressDialog.dismiss();
        if (response.optString("result").equals("success")) {
            // The list is emptied before setBrowses, so the adapter receives it with no rows.
            activity.browses.clear();
            activity.adapter.setBrowses(activity.browses);
            activity.loadingView.setLoadingStatus(2);
            Toast.makeText(activity, "足迹已清空", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }
}
