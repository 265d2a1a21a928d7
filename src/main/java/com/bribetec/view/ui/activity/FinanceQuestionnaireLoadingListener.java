/*
 * Retry callback for the questionnaire loading view: it resets the view's status to 0 and fetches
 * the questionnaires again through loadQuestionnaires.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class FinanceQuestionnaireLoadingListener implements LoadingView.OnRetryListener {
	private final FinanceQuestionnaireActivity activity;

	FinanceQuestionnaireLoadingListener(final FinanceQuestionnaireActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadingView.setLoadingStatus(0);
		activity.loadQuestionnaires();
	}
}
