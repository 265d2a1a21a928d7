/*
 * Retry button callback. loadFirstPage reads refreshing before this listener clears it, so a retry
 * during a pull refresh takes the refresh branch.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.LoadingView;

class NewsRetryListener implements LoadingView.OnRetryListener{

	final CollectedNewsFragment fragment;

	NewsRetryListener(CollectedNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.loadFirstPage();
		fragment.refreshing=false;
	}
}
