/*
 * Clears the stored search history and switches SearchActivity back to its no-history layout: the
 * history list is hidden and the ad, keyword and handover sections are shown.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

import com.bribetec.view.R;
import com.bribetec.view.util.SharedPrefs;

class SearchClearHistoryClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClearHistoryClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        // Stores an empty string under "history", which empties the saved list instead of removing
        // the key.
        SharedPrefs.put(activity, "history", "");
        activity.expandIcon.setVisibility(View.VISIBLE);
        activity.collapseIcon.setVisibility(View.GONE);
        activity.inputHelper.clear();
        activity.historyListView.setVisibility(View.GONE);
        activity.adLayout.setVisibility(View.VISIBLE);
        activity.keywordLayout.setVisibility(View.VISIBLE);
        activity.handoverLayout.setVisibility(View.VISIBLE);
        // Expects historyViews to have at least three entries. Each one is blanked and given a
        // white background before refreshHistory redraws the history.
        for (int idx = 0; idx < 3; idx++) {
            activity.historyViews[idx].setText("");
            activity.historyViews[idx].setBackgroundResource(R.color.white);
        }
        activity.refreshHistory();
    }
}
