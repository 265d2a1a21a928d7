/*
 * Refreshes the main screen's unread count with no login check.
 */
package com.bribetec.view.ui.activity;

class MainRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshUnreadCount();
    }
}
