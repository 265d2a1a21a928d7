package com.bribetec.view.ui.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.domain.User;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ImageViewer;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.ImprovedTabHost;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 主界面：首页、周边、我的、消息四个标签（标签页是各自的 Activity），未读消息角标，聊天事件 */
public class MainActivity extends BaseActivity implements EMEventListener {
	public static MainActivity instance;
	/** 登录聊天后才把聊天未读数计入角标 */
	public static boolean chatCountsEnabled;
	public static TextView unreadMsgText;
	ImprovedTabHost tabHost;
	private LocalActivityManager activityManager;
	private TextView leadView;
	private final Handler handler = new Handler();
	private ChatConnectionListener connectionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApplication.getInstance().addActivity(this);
		instance = this;
		leadView = (TextView) findViewById(R.id.tv_lead);
		View[] indicators = { tabIndicator("首页"), tabIndicator("周边"), tabIndicator("我的"), tabIndicator("消息") };
		unreadMsgText = (TextView) indicators[3].findViewById(R.id.tv_unread);
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		tabHost = (ImprovedTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(activityManager);
		Class<?>[] screens = { IndexActivity.class, NearlyActivity.class, UserCenterActivity.class, ChatAllHistoryActivity.class };
		for (int i = 0; i < screens.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(screens[i].getSimpleName()).setIndicator(indicators[i]).setContent(new Intent(this, screens[i])));
		}
		connectionListener = new ChatConnectionListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		EMContactManager.getInstance().setContactListener(new ContactListener());
		handler.post(new MainStartRefreshRunnable(this));
		openPushTarget(getIntent());
	}

	@Override
	protected void inject(ComponentInjector component) {
		// 不在 ComponentInjector 中，无需注入
	}

	private View tabIndicator(String name) {
		View view = getLayoutInflater().inflate(R.layout.item_main_tab, null);
		((TextView) view.findViewById(R.id.tv_tab_name)).setText(name);
		return view;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openPushTarget(intent);
	}

	/** 从通知栏进入时打开推送指向的页面 */
	private void openPushTarget(Intent intent) {
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		if (extra == null || extra.trim().length() == 0) {
			return;
		}
		try {
			JSONObject json = new JSONObject(extra);
			Intent target = ImageViewer.buildIntent(this, json.optString("action_type"), json.optString("action_id"));
			if (target != null) {
				startActivity(target.putExtra("msg_type", json.optString("msg_type")).putExtra("action", "notice"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
		EMChatManager.getInstance().registerEventListener(this);
		handler.post(new MainResumeRefreshRunnable(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		MyApplication.getInstance().removeActivity(this);
		if (instance == this) {
			instance = null;
		}
	}

	/** 底部“消息”角标：系统消息 + 本地消息 + 聊天未读 */
	public void refreshUnreadCount() {
		int count = SharedPrefs.getInt(this, "sysNewsCount", 0) + SharedPrefs.getInt(this, "localNewsCount", 0);
		if (chatCountsEnabled) {
			count += EMChatManager.getInstance().getUnreadMsgsCount();
		}
		unreadMsgText.setText(count > 99 ? "99+" : String.valueOf(count));
		unreadMsgText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** 首次进入某个标签时显示引导，点击后不再显示 */
	public void handleLeadEvent(String key) {
		if (leadView.getVisibility() == View.VISIBLE) {
			return;
		}
		leadView.setText(key.equals("IndexHasLead") ? "下拉可刷新首页\n点击左上角的城市可切换城市\n\n点击任意处关闭"
				: "点击头像可完善个人资料\n收藏、积分、设置都在这里\n\n点击任意处关闭");
		leadView.setOnClickListener(new LeadDismissListener(this, key));
		leadView.setVisibility(View.VISIBLE);
	}

	/** 联系人排序首字母 */
	public static void setSortLetter(String username, User user) {
		char letter = username.length() == 0 ? '#' : Character.toUpperCase(username.charAt(0));
		user.a(letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#");
	}

	/** 聊天登录后同步群组、联系人和黑名单 */
	void syncChat() {
		if (com.easemob.c.a.a_2.a().n() && com.easemob.c.a.a_2.a().o()) {
			new ChatConnectThread(this).start();
		} else {
			EMGroupManager.getInstance().asyncGetGroupsFromServer(new ChatConnectCallback());
			EMContactManager.getInstance().asyncGetAllContactsFromServer(new ContactsLoadCallback());
		}
		EMContactManager.getInstance().asyncGetBlackListFromServer(new BlackListCallback());
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (NotifierEventSwitchMap.$SwitchMap$com$easemob$EMNotifierEvent$Event[event.getEvent().ordinal()]) {
		case 1:
		case 2:
		case 3:
			runOnUiThread(new MainRefreshRunnable(this));
			if (ChatAllHistoryActivity.activeInstance != null) {
				ChatAllHistoryActivity.activeInstance.refreshUi();
			}
			break;
		default:
			break;
		}
	}

	/** 被对方删除好友时关闭与其的聊天并刷新 */
	class ContactListener implements EMContactListener {
		final MainActivity mainActivity = MainActivity.this;

		@Override
		public void onContactDeleted(List<String> usernames) {
			for (String username : usernames) {
				MyApplication.getInstance().removeContact(username);
			}
			runOnUiThread(new RemovedContactRunnable(this, usernames));
		}
	}
}
