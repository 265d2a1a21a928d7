/*
 * Restarts loading from the loading view's retry by calling loadData directly. loaded is left as
 * it is, so the replies settle whichever indicator that flag selects.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class SystemMessagesRetryListener implements LoadingView.OnRetryListener {
    final SystemMessagesActivity activity;

    SystemMessagesRetryListener(SystemMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.loadData();
    }
}
