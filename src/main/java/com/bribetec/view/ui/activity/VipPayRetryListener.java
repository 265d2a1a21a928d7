/*
 * Retry action of VipPayActivity's loading view. It reruns loadPayInfo, so a failed pay info load
 * can be attempted again.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

/**
 * @description : Vip支付重试监听器
 */
class VipPayRetryListener implements LoadingView.OnRetryListener {

	final VipPayActivity activity;

	VipPayRetryListener(VipPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadPayInfo();
	}
}
