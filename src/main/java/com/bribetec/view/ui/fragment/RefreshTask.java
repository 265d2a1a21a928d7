package com.bribetec.view.ui.fragment;

/**
 * Runs after the pull-to-refresh delay and posts message 1, a refresh, to the fragment's handler.
 */
class RefreshTask implements Runnable {

    final NearlyProductFragment fragment;

    RefreshTask(NearlyProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(1);
    }
}
