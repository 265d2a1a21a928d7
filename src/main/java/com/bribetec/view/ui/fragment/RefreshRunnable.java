package com.bribetec.view.ui.fragment;

/**
 * Sends what 1, which LoadMessageHandler2 handles as a full refresh.
 */
class RefreshRunnable implements Runnable {
    final ProductCollectFragment fragment;

    RefreshRunnable(ProductCollectFragment collectFragment) {
        this.fragment = collectFragment;
    }

    public void run() {
        fragment.handler.sendEmptyMessage(1);
    }
}
