/*
 * Runs the system-message list's load requests on the handler's thread. Message 1 sets loaded and
 * reloads from the start, message 2 starts a next-page load, and other codes are ignored.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

class SystemMessagesMessageHandler extends Handler {
    final SystemMessagesActivity activity;

    SystemMessagesMessageHandler(SystemMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            this.activity.loaded = true;
            this.activity.loadData();
            break;
        case 2:
            // loadingMore blocks a second page request until SystemMessagesMoreHandler clears it,
            // and the page is raised before the request is sent.
            if (!this.activity.loadingMore) {
                this.activity.loadingMore = true;
                this.activity.currentPage = this.activity.currentPage + 1;
                this.activity.loadMoreData();
            }
            break;
        }
    }
}
