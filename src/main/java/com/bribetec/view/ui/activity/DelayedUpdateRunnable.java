/*
 * Sets isRefreshing before sending message 1 to the chat history handler, so the flag is already
 * true when that message is handled.
 */
package com.bribetec.view.ui.activity;

/**
 * 通知UI更新任务
 */
class DelayedUpdateRunnable implements Runnable {

    final ChatAllHistoryActivity activity;

    DelayedUpdateRunnable(ChatAllHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isRefreshing = true;
        activity.handler.sendEmptyMessage(1);
    }
}
