/*
 * Shows the error row on the chat history screen while tab index 3 is current. Its text is
 * connectedText when com.easemob.util.n.a(activity) returns true, and disconnectedText otherwise.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

class ShowHistoryTabRunnable implements Runnable {
    final MainActivity activity;
    final String connectedText;
    final String disconnectedText;

    ShowHistoryTabRunnable(MainActivity activity, String connectedText, String disconnectedText) {
        this.activity = activity;
        this.connectedText = connectedText;
        this.disconnectedText = disconnectedText;
    }

    @Override
    public void run() {
        // activeInstance must be non-null whenever tab 3 is current, because it is read without a
        // check.
        if (activity.tabHost.getCurrentTab() == 3) {
            ChatAllHistoryActivity.activeInstance.errorItemLayout.setVisibility(View.VISIBLE);
            if (com.easemob.util.n.a(activity)) {
                ChatAllHistoryActivity.activeInstance.errorMessageView.setText(connectedText);
            } else {
                ChatAllHistoryActivity.activeInstance.errorMessageView.setText(disconnectedText);
            }
        }
    }
}
