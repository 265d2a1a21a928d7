package com.bribetec.view.ui.activity;

class IndexStatusRefreshRunnable implements Runnable {
    final IndexActivity activity;

    IndexStatusRefreshRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops the refresh view's refreshing state when this runnable runs.
        activity.refreshView.onHeaderRefreshComplete();
    }

}
