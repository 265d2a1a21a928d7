/*
 * Reloads the task center, when the loading view's retry fires, by calling loadTasks on the
 * activity again.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class TaskCenterRetryListener implements LoadingView.OnRetryListener {
    final TaskCenterActivity activity;

    TaskCenterRetryListener(TaskCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.loadTasks();
    }
}
