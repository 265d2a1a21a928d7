/*
 * Connects the list footer's auto-load to loadNextPage, which requests the page number the adapter
 * currently holds.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.AutoLoadListView;

class SpreadLoadMoreListener implements AutoLoadListView.OnLoadMoreListener {
    final SpreadListFragment fragment;

    SpreadLoadMoreListener(SpreadListFragment listFragment) {
        this.fragment = listFragment;
    }

    public void onLoadMore() {
        this.fragment.loadNextPage();
    }
}
