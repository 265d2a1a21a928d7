/*
 * Calls refreshUnreadCount on the main activity when the saved isLogin value is "1"; any other
 * value, including the "" default, does nothing.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.util.SharedPrefs;

class MainStartRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainStartRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SharedPrefs.getValue(activity, "isLogin", "").equals("1")) {
            activity.refreshUnreadCount();
        }
    }
}
