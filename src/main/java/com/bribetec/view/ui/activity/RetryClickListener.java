/*
 * Connects the LoadingView retry action to the activity's loadUserInfo, so a retry repeats the
 * user-info request.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class RetryClickListener implements LoadingView.OnRetryListener {
	final UserDataActivity activity;
	RetryClickListener(UserDataActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRetry() {
		activity.loadUserInfo();
	}
}
