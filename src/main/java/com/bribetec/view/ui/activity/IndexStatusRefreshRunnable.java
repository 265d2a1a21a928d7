package com.bribetec.view.ui.activity;

class IndexStatusRefreshRunnable implements Runnable {
    final IndexActivity activity;

    IndexStatusRefreshRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts the header refresh, which loads the home page.
        activity.refreshView.headerRefreshing();
    }

}
