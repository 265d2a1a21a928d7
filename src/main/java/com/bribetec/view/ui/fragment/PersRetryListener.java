/*
 * On retry from the loading view, clears isRefreshing so loadData takes the full-screen path, then
 * reloads page 1.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.LoadingView;

class PersRetryListener implements LoadingView.OnRetryListener {
	final PersListFragment fragment;

	PersRetryListener(PersListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.isRefreshing = false;
		fragment.loadData();
	}
}
