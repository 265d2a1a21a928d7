/*
 * Posts message 1 to the activity's handler, which sets loaded and reloads the list, so the
 * replies settle the refresh header rather than the loading view.
 */
package com.bribetec.view.ui.activity;

class SystemMessagesRefreshRunnable implements Runnable {
    final SystemMessagesActivity activity;

    SystemMessagesRefreshRunnable(SystemMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(1);
    }
}
