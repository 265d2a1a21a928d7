/*
 * Message tab screen: it shows the system-news row, the service row and the chat conversation
 * list, and rebuilds them on every resume. loadConversations refills the conversations list and
 * userInfoMap that ConversationAdapter reads. ChatUserInfoHandler later writes names into those
 * same map entries and redraws. refreshUi posts DelayedUpdateRunnable to the handler unless
 * isRefreshing is set, and ChatHistoryHandler clears that flag after its reload.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.ConversationAdapter;
import com.bribetec.view.models.UserBaseInfo;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 消息（首页第 4 个标签）：系统消息入口、在线客服、会话列表 */
public class ChatAllHistoryActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
	 * older instance's destroy can't wipe a newer one.
	 */
	public static ChatAllHistoryActivity activeInstance;
	/** "1" 登录聊天后，"0" 退出后 */
	public static String activeChatId = "0";
	View errorItemLayout;
	TextView errorMessageView, lastTimeView;
	View noticeUnreadView;
	TextView noticeContentView, noticeTimeView;
	ConversationAdapter conversationAdapter;
	/**
	 * Passed to ConversationAdapter in onCreate; loadConversations clears and refills this same
	 * list before notifyDataSetChanged.
	 */
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	/**
	 * Keyed by conversation user name and never cleared, so a user whose name was already filled
	 * is not requested again.
	 */
	Map<String, UserBaseInfo> userInfoMap = new HashMap<String, UserBaseInfo>();
	boolean isRefreshing;
	Handler handler = new ChatHistoryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_all_history);
		MyApplication.getInstance().addActivity(this);
		activeInstance = this;
		((TextView) findViewById(R.id.title)).setText("消息");
		findViewById(R.id.rl_back).setVisibility(View.GONE);
		errorItemLayout = findViewById(R.id.rl_error_item);
		errorMessageView = (TextView) findViewById(R.id.tv_connect_errormsg);
		findViewById(R.id.rl_notice).setOnClickListener(new ClearNewsClickListener(this));
		noticeUnreadView = findViewById(R.id.tv_notice_unread);
		noticeContentView = (TextView) findViewById(R.id.tv_notice_content);
		noticeTimeView = (TextView) findViewById(R.id.tv_notice_time);
		findViewById(R.id.rl_service).setOnClickListener(new ChatServiceClickListener(this));
		lastTimeView = (TextView) findViewById(R.id.tv_service_time);
		ListView listView = (ListView) findViewById(R.id.listview);
		conversationAdapter = new ConversationAdapter(this, conversations, userInfoMap);
		listView.setAdapter(conversationAdapter);
		listView.setOnItemClickListener(new ChatItemClickListener(this, "不能和自己聊天"));
	}

	@Override
	protected void inject(ComponentInjector component) {
		component.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadConversations("ChatAllHistoryActivity");
		fetchLastSysNews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		if (activeInstance == this) {
			activeInstance = null;
		}
	}

	/** 登录、退出或收到消息后刷新会话列表（可在任意线程调用） */
	public void refreshUi() {
		if (!isRefreshing) {
			handler.post(new DelayedUpdateRunnable(this));
		}
	}

	/** 读取会话；客服会话只显示在客服一栏的时间上；取未知用户的昵称和头像 */
	public void loadConversations(String source) {
		// Only the list is rebuilt; userInfoMap keeps its entries across reloads.
		conversations.clear();
		String serviceTime = "";
		String userIds = "";
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations with no last message are skipped; the sort below reads
			// getLastMessage() on every kept entry.
			if (conversation.getLastMessage() == null) {
				continue;
			}
			// The conversation with this user name is kept out of the list; only its last-message
			// time, as month-day hour:minute, goes to the service row, which is set to empty when
			// no such conversation exists.
			if (conversation.getUserName().equals("chafer")) {
				serviceTime = DateFormat.format("MM-dd kk:mm", conversation.getLastMessage().getMsgTime()).toString();
				continue;
			}
			conversations.add(conversation);
			if (!conversation.isGroup()) {
				// A blank entry is added first so the server reply can fill it, and any entry
				// whose user name is still null, new or left unfilled by an earlier reply, is
				// requested again; e.g. unknown users u1 and u2 give userIds "u1,u2".
				if (!userInfoMap.containsKey(conversation.getUserName())) {
					userInfoMap.put(conversation.getUserName(), new UserBaseInfo());
				}
				if (userInfoMap.get(conversation.getUserName()).getUserName() == null) {
					userIds += (userIds.equals("") ? "" : ",") + conversation.getUserName();
				}
			}
		}
		// Newest first: b is compared with a, so the larger last-message time sorts earlier.
		Collections.sort(conversations, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
		lastTimeView.setText(serviceTime);
		conversationAdapter.notifyDataSetChanged();
		// No request when every one-to-one partner already has a name.
		if (!userIds.equals("")) {
			RequestParams params = new RequestParams();
			params.put("userIds", userIds);
			new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "User/GetChatUserInfo", params, new ChatUserInfoHandler(this));
		}
	}

	/** 系统消息未读标记和最新一条系统消息 */
	public void fetchLastSysNews() {
		// The unread dot shows when the two stored counts add up to more than zero, e.g. 0 + 2
		// shows it and 0 + 0 hides it.
		int unread = SharedPrefs.getInt(this, "sysNewsCount", 0) + SharedPrefs.getInt(this, "localNewsCount", 0);
		noticeUnreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		RequestParams params = new RequestParams();
		params.put("curPage", 1);
		params.put("userId", SharedPrefs.getString(this, "userId", ""));
		new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "User/GetSysNews", params, new LastSysNewsHandler(this));
	}
}
