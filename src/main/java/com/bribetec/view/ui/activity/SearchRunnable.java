/*
 * Runs one search pass from the current search box text; the text watcher and the business-type
 * picker post it on the activity's handler. Empty text shows the scroll view and hides the list,
 * empty and loading views; other text clears old results, shows the loading view and sends a
 * DoSearch request handled by SearchResultHandler.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

import com.bribetec.view.util.SharedPrefs;

import java.util.ArrayList;

class SearchRunnable implements Runnable {
    final SearchActivity activity;

    SearchRunnable(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void run() {
        String searchText = activity.searchEdit.getText().toString().trim();
        // keyword is stored before the empty check, so it becomes "" once the box is cleared.
        this.activity.keyword = this.activity.searchEdit.getText().toString().trim();
        if (searchText.equals("")) {
            this.activity.scrollView.setVisibility(View.VISIBLE);
            this.activity.listView.setVisibility(View.GONE);
            this.activity.toastView.setVisibility(View.GONE);
            this.activity.queryView.setVisibility(View.GONE);
            // The input helper follows the expand icon's visibility.
            if (this.activity.expandIcon.getVisibility() == View.VISIBLE) {
                this.activity.inputHelper.start();
            } else {
                this.activity.inputHelper.stop();
            }
        } else {
            this.activity.toastView.setVisibility(View.GONE);
            this.activity.queryView.setVisibility(View.VISIBLE);
            this.activity.resultAdapter.setItems(new ArrayList());
            this.activity.resultAdapter.notifyDataSetChanged();
            this.activity.scrollView.setVisibility(View.GONE);
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.inputHelper.stop();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("keyword", searchText);
            // businessType is the code chosen in BusinessTypeClickListener.
            params.put("businessType", this.activity.businessType);
            // cityId comes from the NewCityId preference and is sent as "" when unset.
            params.put("cityId", SharedPrefs.getString(this.activity, "NewCityId", ""));
            String url = this.activity.baseUrl + "Search/DoSearch";
            // searchText is handed to the handler so a late reply can be matched against the
            // current input.
            new com.loopj.android.http.AsyncHttpClient().get(url, params, new SearchResultHandler(this, searchText));
        }
    }
}
