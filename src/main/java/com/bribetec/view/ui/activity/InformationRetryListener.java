/*
 * On retry from the loading view, reloads InformationActivity's news types through loadNewsTypes.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class InformationRetryListener implements LoadingView.OnRetryListener {
    final InformationActivity activity;

    InformationRetryListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadNewsTypes();
    }
}
