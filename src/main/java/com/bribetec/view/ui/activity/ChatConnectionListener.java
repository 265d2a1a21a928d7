/*
 * Relays chat connection events to MainActivity. On connect it hides the error bar, syncs the chat
 * and refreshes the counts. Both UI steps go through runOnUiThread, while syncChat is called
 * directly on the callback's own thread.
 */
package com.bribetec.view.ui.activity;

import com.easemob.EMConnectionListener;
import com.bribetec.view.R;

/** 聊天连上：隐藏消息页的错误栏、同步、刷新角标；断开：在消息页显示原因 */
class ChatConnectionListener implements EMConnectionListener {
    final MainActivity activity;

    ChatConnectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        activity.runOnUiThread(new HideHistoryTabRunnable(activity));
        activity.syncChat();
        activity.runOnUiThread(new MainLoginRefreshRunnable(activity));
    }

    @Override
    public void onDisconnected(int error) {
        // Signing out also disconnects; the bar is only for a session that should be up.
        if (MainActivity.chatCountsEnabled) {
            activity.runOnUiThread(new ShowHistoryTabRunnable(activity, "连接不到聊天服务器",
                    activity.getString(R.string.the_current_network)));
        }
    }
}
