/*
 * Refreshes the main screen's unread count, but only when the stored isLogin flag equals "1"; a
 * missing flag reads as "" and skips the refresh.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.util.SharedPrefs;

class MainLoginRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainLoginRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SharedPrefs.getValue(activity, "isLogin", "").equals("1")) {
            activity.refreshUnreadCount();
        }
    }
}
