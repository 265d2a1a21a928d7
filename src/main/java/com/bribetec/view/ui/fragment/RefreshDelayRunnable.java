/*
 * Runs the delayed pull-down refresh: loadingMore is set first so FirstPageHandler finishes the
 * pull gesture rather than the loading view.
 */
package com.bribetec.view.ui.fragment;

class RefreshDelayRunnable implements Runnable {
    final RefreshListener parent;

    RefreshDelayRunnable(RefreshListener refreshListener) {
        this.parent = refreshListener;
    }

    public void run() {
        this.parent.fragment.loadingMore = true;
        this.parent.fragment.loadFirstPage();
    }
}
