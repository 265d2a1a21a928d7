/*
 * When posted, re-runs IndexActivity's network check and login.
 */
package com.bribetec.view.ui.activity;

class IndexDataRefreshRunnable implements Runnable {
    final IndexActivity activity;

    IndexDataRefreshRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkNetworkAndLogin();
    }

}
