/*
 * Forwards the list's load-more trigger to the fragment's handler as message 2, so paging is
 * driven through that handler.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.AutoLoadListView;

class LoadMoreListener implements AutoLoadListView.OnLoadMoreListener {

	final ProductCollectFragment fragment;

	LoadMoreListener(ProductCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.handler.sendEmptyMessage(2);
	}
}
