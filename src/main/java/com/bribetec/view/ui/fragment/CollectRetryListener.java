/*
 * Retries the product collection load from the LoadingView retry button, then clears isRefreshing
 * so the reply takes the non-refresh path.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.LoadingView;

class CollectRetryListener implements LoadingView.OnRetryListener {

	final ProductCollectFragment fragment;

	CollectRetryListener(ProductCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRetry() {
		fragment.loadData();
		fragment.isRefreshing = false;
	}

}
