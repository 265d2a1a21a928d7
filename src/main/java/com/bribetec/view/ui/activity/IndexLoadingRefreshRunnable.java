package com.bribetec.view.ui.activity;

class IndexLoadingRefreshRunnable implements Runnable {
    final IndexActivity activity;

    IndexLoadingRefreshRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts the header refresh, which loads the home page.
        activity.refreshView.headerRefreshing();
    }

}
