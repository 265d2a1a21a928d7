/*
 * Lets the loading view's retry action rerun BodyDetailsActivity.loadGoodDetail, so a failed
 * detail load can be requested again.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

/**
 * @description : 详情重试监听器
 */
class BodyRetryListener implements LoadingView.OnRetryListener {

	final BodyDetailsActivity activity;

	BodyRetryListener(BodyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadGoodDetail();
	}
}
