/*
 * Retry hook for the coupon detail loading view; it requests the ticket detail again.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class CouponDescLoadingListener implements LoadingView.OnRetryListener {

	final CouponDescActivity activity;

	CouponDescLoadingListener(CouponDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		this.activity.loadTicketDetail();
	}
}
