/*
 * Posts message 2 to the activity's handler, taking the same guarded load-more path as the list's
 * own load-more event.
 */
package com.bribetec.view.ui.activity;

class SystemMessagesLoadMoreRunnable implements Runnable {
    final SystemMessagesActivity activity;

    SystemMessagesLoadMoreRunnable(SystemMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(2);
    }
}
