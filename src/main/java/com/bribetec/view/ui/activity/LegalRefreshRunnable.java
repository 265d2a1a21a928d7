/*
 * Runs the delayed refresh: it sets loading to true, so LegalFirstPageHandler completes the pull
 * header instead of the loading view, and then calls loadData.
 */
package com.bribetec.view.ui.activity;

class LegalRefreshRunnable implements Runnable {
    final LegalRefreshListener refreshListener;

    LegalRefreshRunnable(final LegalRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        refreshListener.activity.loading = true;
        refreshListener.activity.loadData();
    }
}
