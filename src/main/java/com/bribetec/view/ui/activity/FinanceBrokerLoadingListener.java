/*
 * Retry callback that calls the broker activity's loadQuestionnaireAd, without first resetting the
 * loading view's status as the other retry listeners do.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class FinanceBrokerLoadingListener implements LoadingView.OnRetryListener {
	private final FinanceBrokerActivity activity;

	FinanceBrokerLoadingListener(final FinanceBrokerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadQuestionnaireAd();
	}
}
