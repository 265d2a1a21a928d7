/*
 * Retry hook for LegalConsultingActivity's loading view; it calls loadData again without changing
 * the loading flag.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class LegalRetryListener implements LoadingView.OnRetryListener {
    final LegalConsultingActivity activity;

    LegalRetryListener(final LegalConsultingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadData();
    }
}
