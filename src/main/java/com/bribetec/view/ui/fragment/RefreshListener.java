/*
 * Answers a pull-down on the spread list by posting RefreshDelayRunnable to the fragment's
 * handler, which reloads page one a second later.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.PullToRefreshView;

class RefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
    final SpreadListFragment fragment;

    RefreshListener(SpreadListFragment listFragment) {
        this.fragment = listFragment;
    }

    public void onHeaderRefresh(PullToRefreshView view) {
        this.fragment.handler.postDelayed(new RefreshDelayRunnable(this), 1000L);
    }
}
