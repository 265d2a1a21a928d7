/*
 * Retry hook for the coupon list loading view; it reloads the coupons from the server.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class CouponLoadingListener implements LoadingView.OnRetryListener {

	final CouponActivity activity;

	CouponLoadingListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		this.activity.loadCoupons();
	}
}
