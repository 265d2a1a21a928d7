/*
 * Retries loading the sign screen, when the loading view's retry fires, by calling loadTaskRole on
 * the activity again.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class SignRetryListener implements LoadingView.OnRetryListener {
    final SignActivity activity;

    SignRetryListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
    	this.activity.loadTaskRole();
        
    }
}
