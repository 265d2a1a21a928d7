/*
 * Handles the news detail reply for NewsDetailActivity. On the first load the in-page loading view
 * shows the outcome: status 1 on failure, hidden on success. On later refreshes the progress
 * dialog is dismissed instead. A success hands the JSON to showDetail, and firstLoad is worked out
 * again only after showDetail has run.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class NewsDetailHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final NewsDetailActivity activity;

    NewsDetailHandler(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        if (activity.firstLoad) {
            activity.loadingView.setLoadingStatus(1);
        } else {
            activity.progressDialog.dismiss();
        }
        // Both first-load and refresh failures show the same connection toast.
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (activity.firstLoad) {
            activity.loadingView.hide();
        } else {
            activity.progressDialog.dismiss();
        }
        activity.showDetail(response);
        // A data error puts the loading view back (status 1), so the retry still counts as the first load.
        activity.firstLoad = activity.loadingView.getVisibility() == View.VISIBLE;
    }
}
