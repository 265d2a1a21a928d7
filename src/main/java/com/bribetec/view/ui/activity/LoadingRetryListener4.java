package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

/**
 * Retry from the loading view reruns loadSafeSettings.
 */
class LoadingRetryListener4 implements LoadingView.OnRetryListener {
    final SecuritySettingsActivity activity;

    LoadingRetryListener4(SecuritySettingsActivity securitySettingsActivity) {
        this.activity = securitySettingsActivity;
    }

    @Override
    public void onRetry() {
        this.activity.loadSafeSettings();
    }
}
