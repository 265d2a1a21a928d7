/*
 * Binds chat conversations to list rows, showing the other party's display name, the last message
 * text and time, and an unread count. The conversation list and the name map are kept by
 * reference, so changes the caller makes to them appear on the next bind.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.bribetec.view.R;
import com.bribetec.view.models.UserBaseInfo;

import java.util.List;
import java.util.Map;

/** 会话列表：对方名称、最后一条消息、时间、未读数 */
public class ConversationAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<EMConversation> conversations;
	/**
	 * Only read here, never filled; keyed by the conversation's user name.
	 */
	private final Map<String, UserBaseInfo> userInfoMap;

	public ConversationAdapter(Context context, List<EMConversation> conversations, Map<String, UserBaseInfo> userInfoMap) {
		this.inflater = LayoutInflater.from(context);
		this.conversations = conversations;
		this.userInfoMap = userInfoMap;
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows keep no holder, so every bind looks up its views again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_conversation, parent, false);
		}
		EMConversation conversation = conversations.get(position);
		UserBaseInfo info = userInfoMap.get(conversation.getUserName());
		// With no map entry, or a null name in the entry, the raw conversation user name is shown.
		String name = info != null && info.getUserName() != null ? info.getUserName() : conversation.getUserName();
		// When this is null, the message and time fields are set to empty text.
		EMMessage last = conversation.getLastMessage();
		((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
		((TextView) convertView.findViewById(R.id.tv_message)).setText(last == null ? "" : last.getText());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(last == null ? "" : DateFormat.format("MM-dd kk:mm", last.getMsgTime()));
		TextView unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
		int unread = conversation.getUnreadMsgCount();
		unreadView.setText(String.valueOf(unread));
		// Zero hides the badge with GONE so its space collapses.
		unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
