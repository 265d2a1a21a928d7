/*
 * Retry hook for LegalIntroduceActivity: it puts the loading view back to status 0 and then
 * requests the detail again through loadLawyerDetail.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class LegalIntroduceRetryListener implements LoadingView.OnRetryListener {
    final LegalIntroduceActivity activity;

    LegalIntroduceRetryListener(final LegalIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadingView.setLoadingStatus(0);
        activity.loadLawyerDetail();
    }
}
