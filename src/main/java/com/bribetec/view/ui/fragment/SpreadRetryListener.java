/*
 * A retry tap on the loading view reloads page one, keeping whatever loadingMore currently holds.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.LoadingView;

class SpreadRetryListener implements LoadingView.OnRetryListener {
    final SpreadListFragment fragment;

    SpreadRetryListener(SpreadListFragment listFragment) {
        this.fragment = listFragment;
    }

    public void onRetry() {
        this.fragment.loadFirstPage();
    }
}
