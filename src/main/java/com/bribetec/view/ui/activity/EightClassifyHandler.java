/*
 * Handler that turns message codes 1 and 2 into product loads. Before loading, it sets the flag
 * that tells the search response handler whether the reply belongs to a top refresh or to a
 * load-more; any other code does nothing.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for EightClassifyActivity
 */
class EightClassifyHandler extends Handler {
	private final EightClassifyActivity activity;

	EightClassifyHandler(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				activity.isTopRefreshing = true;
				activity.productAdapter.setViewType(1);
				activity.loadProducts();
				break;

			case 2:
				activity.isLoadingMore = true;
				activity.loadProducts();
				break;
		}
	}
}
