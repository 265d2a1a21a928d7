/*
 * Passes the list's load-more callback to the fragment's handler as an empty message with what 2,
 * so that work runs from the handler's queue.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.AutoLoadListView;

class NewsLoadMoreListener implements AutoLoadListView.OnLoadMoreListener {

	final CollectedNewsFragment fragment;

	NewsLoadMoreListener(CollectedNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.handler.sendEmptyMessage(2);
	}
}
