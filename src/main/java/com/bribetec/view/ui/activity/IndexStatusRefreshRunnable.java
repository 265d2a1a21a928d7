package com.bribetec.view.ui.activity;

class IndexStatusRefreshRunnable implements Runnable {
    final IndexActivity activity;

    IndexStatusRefreshRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts a header refresh, which (re)loads the home page.
        activity.refreshView.finish();
    }

}
