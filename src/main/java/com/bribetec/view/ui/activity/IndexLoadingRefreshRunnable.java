package com.bribetec.view.ui.activity;

class IndexLoadingRefreshRunnable implements Runnable {
    final IndexActivity activity;

    IndexLoadingRefreshRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops the refresh view's refreshing state when this runnable runs.
        activity.refreshView.onHeaderRefreshComplete();
    }

}
