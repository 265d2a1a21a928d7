/*
 * Runs a search with the current text. It copies the text into activity.keyword, resets the
 * loading status to 0 and the adapter view type to 1, then loads products.
 */
package com.bribetec.view.ui.activity;

class SearchTextRunnable implements Runnable {
	private final EightClassifyActivity activity;

	SearchTextRunnable(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.keyword = activity.searchEdit.getText().toString();
		activity.loadingView.setLoadingStatus(0);
		activity.productAdapter.setViewType(1);
		activity.loadProducts();
	}
}
