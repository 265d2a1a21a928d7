package com.bribetec.view.ui.activity;

class IndexLoadingRefreshRunnable implements Runnable {
    final IndexActivity activity;

    IndexLoadingRefreshRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts a header refresh, which (re)loads the home page.
        activity.refreshView.finish();
    }

}
