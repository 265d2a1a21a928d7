/*
 * Opens a chat from ChatAllHistoryActivity's conversation list, using the tapped conversation's
 * user name to pick the target. A conversation named after the logged-in user only shows the
 * ownMessage toast. Group conversations pass the name as groupId, with chatType 3 for chat rooms
 * and 2 for other groups. Single chats need the user's entry in the activity's userInfoMap.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.bribetec.view.MyApplication;
import com.bribetec.view.models.UserBaseInfo;
import com.bribetec.view.util.SharedPrefs;

/**
 * 聊天项目点击跳转监听器
 */
class ChatItemClickListener implements AdapterView.OnItemClickListener {

	final ChatAllHistoryActivity activity;
	final String ownMessage;

	ChatItemClickListener(ChatAllHistoryActivity activity, String ownMessage) {
		this.activity = activity;
		this.ownMessage = ownMessage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		EMConversation emConversation = (EMConversation) activity.conversationAdapter.getItem(position);
		String username = emConversation.getUserName();
		if (username.equals(MyApplication.getInstance().getUsername())) {
			Toast.makeText(activity, ownMessage, Toast.LENGTH_SHORT)
				.show();
		} else {
			// 进入聊天页面
			Intent intent = new Intent(activity, ChatActivity.class);
			if (emConversation.isGroup()) {
				if (emConversation.getType() == EMConversation.EMConversationType.ChatRoom) {
					intent.putExtra("chatType", 3);
					intent.putExtra("groupId", username);
				} else {
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", username);
				}

			} else {
				// A single chat passes the looked-up name, head, publisher id and the locally
				// stored "headIcon". When the entry has no user name, the user is reported as
				// removed and no chat opens.
				if (activity.userInfoMap.get(username)
					.getUserName() != null) {
					intent.putExtra("userId", username);
					intent.putExtra("userName", activity.userInfoMap
						.get(username).getUserName());
					intent.putExtra("userHead", activity.userInfoMap
						.get(username).getUserHead());
					intent.putExtra("publisherId", activity.userInfoMap
						.get(username).getPublisherId());
					intent.putExtra("selfHead",
						SharedPrefs.getString(activity, "headIcon", ""));
				} else {
					Toast.makeText(activity, "该用户已被管理员移除",
						Toast.LENGTH_SHORT).show();
					return;
				}
				// it is single chat
			}
			activity.startActivity(intent);
		}
	}
}
