/*
 * Hides the error row of the chat history screen, but only while the main tab host shows tab index
 * 3; activeInstance must be non-null at that moment.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

class HideHistoryTabRunnable implements Runnable {
    final MainActivity activity;

    HideHistoryTabRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.tabHost.getCurrentTab() == 3) {
            ChatAllHistoryActivity.activeInstance.errorItemLayout.setVisibility(View.GONE);
        }
    }
}
