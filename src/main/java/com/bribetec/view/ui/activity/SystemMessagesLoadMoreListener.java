/*
 * Turns the list's load-more event into message 2 on the activity's handler.
 * SystemMessagesMessageHandler then blocks overlapping requests and advances the page.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.AutoLoadListView;

class SystemMessagesLoadMoreListener implements AutoLoadListView.OnLoadMoreListener {
    final SystemMessagesActivity activity;

    SystemMessagesLoadMoreListener(SystemMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.handler.sendEmptyMessage(2);
    }
}
