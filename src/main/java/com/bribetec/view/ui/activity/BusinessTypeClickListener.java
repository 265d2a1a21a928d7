/*
 * Applies a business-type filter chosen from the sort list and reruns the search with it.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class BusinessTypeClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    BusinessTypeClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        // sortNames and sortCodes are parallel arrays indexed by the clicked position; the search
        // runnable is posted after businessType is set so that it reads the new code.
        this.activity.sortText.setText(this.activity.sortNames[position]);
        this.activity.businessType = this.activity.sortCodes[position];
        this.activity.handler.post(this.activity.refreshRunnable);
        this.activity.exitSortMode();
    }
}
