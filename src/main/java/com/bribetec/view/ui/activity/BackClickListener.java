/*
 * Back button for the search screen; the soft keyboard is hidden first, then the activity
 * finishes.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    BackClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        this.activity.finish();
    }
}
