package com.bribetec.view.ui.fragment;

/**
 * Sends what 1, which CollectLoadMessageHandler handles as a full refresh.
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
