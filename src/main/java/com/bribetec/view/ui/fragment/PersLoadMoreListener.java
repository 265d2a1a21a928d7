/*
 * Turns the list's load-more request into empty message 2, queued on the fragment's handler.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.AutoLoadListView;

class PersLoadMoreListener implements AutoLoadListView.OnLoadMoreListener {
	final PersListFragment fragment;

	PersLoadMoreListener(PersListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.handler.sendEmptyMessage(2);
	}
}
