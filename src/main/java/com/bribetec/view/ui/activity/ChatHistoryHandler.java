/*
 * Handler built with ChatAllHistoryActivity: message 1 reloads the conversations and then clears
 * isRefreshing so refreshUi may post again; other codes are ignored.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

/** 1：重新读取会话列表 */
class ChatHistoryHandler extends Handler {
	final ChatAllHistoryActivity activity;

	ChatHistoryHandler(ChatAllHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.loadConversations("ChatAllHistoryActivity");
			activity.isRefreshing = false;
		}
	}
}
