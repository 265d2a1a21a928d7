/*
 * Retry callback for the product loading view: it resets the view's status to 0 and requests the
 * product list again.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class EightClassifyLoadingListener implements LoadingView.OnRetryListener {
	private final EightClassifyActivity activity;

	EightClassifyLoadingListener(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadingView.setLoadingStatus(0);
		activity.loadProducts();
	}
}
