/*
 * Applies one search response to the search screen, discarding it when it no longer matches what
 * the user is looking at. keyword is the text the request was sent with; the current input must
 * still equal it, and the response's echoed keyword and businessType must match it and the
 * activity's filter, before the results replace the list.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.SearchItemList;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResultHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final String keyword;
    final SearchRunnable parent;

    SearchResultHandler(SearchRunnable parent, String keyword) {
        this.parent = parent;
        this.keyword = keyword;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        Toast.makeText(this.parent.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        this.parent.activity.queryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            // The loading view is hidden first, so every success path, including the early
            // returns, ends the loading state.
            this.parent.activity.queryView.setVisibility(View.GONE);
            if (this.parent.activity.searchEdit.getText().toString().trim().equals("")) {
                return;
            }

            // A stale reply is dropped: if the user typed "ab" then "abc", the "ab" response
            // returns here and leaves the list for the newer request.
            if (!this.parent.activity.searchEdit.getText().toString().trim().equals(this.keyword)) {
                return;
            }

            // A mismatch shows the empty-result view with a cleared list.
            if (!response.optString("keyword").equals(this.keyword) || !response.optString("businessType").equals(this.parent.activity.businessType)) {
                this.parent.activity.toastView.setVisibility(View.VISIBLE);
                this.parent.activity.resultAdapter.setItems(new ArrayList());
                this.parent.activity.resultAdapter.notifyDataSetChanged();
                return;
            }

            // An empty array shows the empty view but still replaces the list below.
            if (response.getJSONArray("l").length() < 1) {
                this.parent.activity.toastView.setVisibility(View.VISIBLE);
            }

            // 解析JSON保存到类中
            this.parent.activity.resultAdapter.setItems(SearchItemList.parse(response.getJSONArray("l")).getSearchItemlist());
            this.parent.activity.resultAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.parent.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
            // Shown again, as on a network failure.
            this.parent.activity.queryView.setVisibility(View.VISIBLE);
        }
    }
}
