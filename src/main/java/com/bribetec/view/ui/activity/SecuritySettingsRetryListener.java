/*
 * Connects LoadingView's retry action to SecuritySettingsActivity by calling loadSafeSettings
 * directly, without changing the loading view's status first.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

/**
 * Retry from the loading view reruns loadSafeSettings.
 */
class SecuritySettingsRetryListener implements LoadingView.OnRetryListener {
    final SecuritySettingsActivity activity;

    SecuritySettingsRetryListener(SecuritySettingsActivity securitySettingsActivity) {
        this.activity = securitySettingsActivity;
    }

    @Override
    public void onRetry() {
        this.activity.loadSafeSettings();
    }
}
