/*
 * Signs the user in with a phone and password, or through QQ, WeChat or Sina Weibo via ShareSDK.
 * doLogin checks the inputs locally and posts them to Account/DoLogin. Third-party sign-in runs
 * authorize; its ShareSDK callbacks post messages to platformHandler, and thirdPartyLoginCheck
 * asks the server about the platform account. loginEasemob and checkIntegral read easeUserId,
 * which must be set before either is called, while refreshOnlineStatus reads the userId saved in
 * SharedPrefs.
 */
package com.bribetec.view.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.EmojiUtil;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity of login
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {
	protected String headIcon;
	protected String nickname;
	private RelativeLayout backLayout;
	EditText phoneEdit;
	EditText passwordEdit;
	TextView clearPhoneView;
	private TextView forgetPwdView;
	private TextView registerView;
	private ImageView userSelectView;
	Button loginButton;
	Handler mainHandler = new Handler();
	/**
	 * Holds one map per saved phone, under the key "phone"; loadSavedPhones fills it.
	 */
	private ArrayList<Map<String, Object>> phoneList = new ArrayList<>();
	Runnable delayedTask = new LoginSearchRunnable(this);
	Handler timerHandler = new LoginHandler(this);
	final TagAliasCallback tagAliasListener = new TagAliasResultCallback(this);
	private String[] phoneHistory;
	String action;
	String publisherId;
	String phone;
	String password;
	/**
	 * Used as both the chat login name and password in loginEasemob, and as userId in
	 * checkIntegral.
	 */
	String easeUserId;
	// QQ
	private LinearLayout qqLayout;
	// 微信
	private LinearLayout wechatLayout;
	// 新浪微博
	private LinearLayout weiboLayout;
	private String baseUrl;
	ProgressDialog progressDialog;
	/**
	 * Set true when doLogin posts the login request.
	 */
	boolean loginRequested;
	String userRole;
	String showPraise;
	/**
	 * Static reference to the most recently created instance; onDestroy clears it.
	 */
	public static Activity currentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MyApplication.getInstance().addActivity(this);
		baseUrl = ServerUrls.apiBaseUrl;
		progressDialog = new ProgressDialog(this);
		initViews();
		currentActivity = this;
		addPhoneWatcher();
		action = getIntent().getStringExtra("action");
		// Must run after initViews, because it may hide userSelectView.
		loadSavedPhones();
	}

	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		// A newer instance may already have replaced the reference, so it is cleared only when it
		// still points at this one.
		if (currentActivity == this) {
			currentActivity = null;
		}
	}

	/**
	 * 初始化控件，注册button监听器
	 */
	private void initViews() {

		((TextView) findViewById(R.id.title)).setText("用户登录");
		((ImageView) findViewById(R.id.iv_back)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.iv_logback)).setVisibility(View.VISIBLE);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		userSelectView = (ImageView) findViewById(R.id.user_select);
		userSelectView.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		forgetPwdView = (TextView) findViewById(R.id.forgetpwd);
		forgetPwdView.setOnClickListener(this);
		registerView = (TextView) findViewById(R.id.tv_registe);
		registerView.setOnClickListener(this);
		clearPhoneView = (TextView) findViewById(R.id.ivDeleteText);
		clearPhoneView.setOnClickListener(new LoginClearClickListener(this));
		qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
		qqLayout.setOnClickListener(this);
		wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
		wechatLayout.setOnClickListener(this);
		weiboLayout = (LinearLayout) findViewById(R.id.ll_sinaWeibo);
		weiboLayout.setOnClickListener(this);
	}

	/**
	 * 加载本地的手机号码
	 */
	private void loadSavedPhones() {
		// The saved phones are one comma-separated string. With nothing saved, the dropdown icon
		// is hidden and phoneList stays empty.
		String phones = SharedPrefs.getString(this, "phones", "");
		if (!phones.equals("")) {
			phoneList.clear();
			// For example, "a,,b" splits into "a", "" and "b"; the empty piece is skipped, which
			// leaves two entries. phoneList is cleared first, so repeated calls do not duplicate
			// entries.
			phoneHistory = phones.split(",");
			for (int i = 0; i < phoneHistory.length; i++) {
				if (!phoneHistory[i].equals("")) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("phone", phoneHistory[i]);
					phoneList.add(map);
				}

			}
		} else {
			userSelectView.setVisibility(View.GONE);
		}
	}

	/**
	 * 注册手机号输入框监听器
	 */
	private void addPhoneWatcher() {
		phoneEdit.addTextChangedListener(new LoginSearchWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			if (action != null) {
				if (action.equals("index")) {
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
			}
			finish();
			break;
		case R.id.btnLogin:
			// When a_2.a returns false, the tap only shows the network message and the button
			// stays enabled.
			if (!a_2.a(this)) {
				Toast.makeText(this, R.string.the_current_network,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The phone is used as typed while the password is trimmed, so a space after 11 digits
			// gives length 12 and fails the phone check.
			String phoneText = phoneEdit.getText().toString();
			String passwordText = passwordEdit.getText().toString().trim();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Disabled to block repeat taps. doLogin re-enables it on each validation failure, but
			// leaves it disabled once the request is sent.
			loginButton.setEnabled(false);
			doLogin(phoneText, passwordText);
			break;
		case R.id.tv_registe:
			startActivity(new Intent(this, RegisteActivity.class).putExtra(
					"action", action));
			break;
		case R.id.forgetpwd:
			startActivity(new Intent(this, FindPwdActivity.class).putExtra(
					"phone", phoneEdit.getText().toString()));
			break;
		case R.id.ll_qq:
			if (!a_2.a(this)) {
				Toast.makeText(this, R.string.the_current_network,
						Toast.LENGTH_SHORT).show();
				return;
			}
			progressDialog.setMessage("正跳转中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			// If the platform already holds a valid account, that account and its authorization
			// cookies are removed before authorize runs.
			if (qq.isValid()) {
				qq.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
			}
			authorize(qq);
			break;
		case R.id.ll_wechat:
			if (!a_2.a(this)) {
				Toast.makeText(this, R.string.the_current_network,
						Toast.LENGTH_SHORT).show();
				return;
			}
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// WeChat first checks that a client is installed; without one, only the wechat_error
			// message appears and no dialog opens.
			if (!wechat.isClientValid()) {
				Toast.makeText(this, R.string.wechat_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				progressDialog.setMessage("正跳转中...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				if (wechat.isValid()) {
					wechat.removeAccount(true);
					ShareSDK.removeCookieOnAuthorize(true);
				}
				authorize(wechat);
			}
			break;
		case R.id.ll_sinaWeibo:
			if (!a_2.a(this)) {
				Toast.makeText(this, R.string.the_current_network,
						Toast.LENGTH_SHORT).show();
				return;
			}
			progressDialog.setMessage("正跳转中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (weibo.isValid()) {
				weibo.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
			}
			authorize(weibo);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (action != null) {
				// Like the back button, the back key opens MainActivity only when action equals
				// "index"; a repeat count above 0 falls through to the default handling.
				if (action.equals("index")) {
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 登录
	 */
	final void doLogin(String phoneText, String passwordText) {

		// phone and password are stored before validation, so they hold the last attempted values
		// even when validation fails.
		phone = phoneText;
		password = passwordText;
		// Checks run in order and stop at the first failure: empty phone, phone length other than
		// 11, empty password, password length outside 6 to 24 inclusive, Chinese characters, then
		// emoji. For example, a 5-character password fails the length check; 24 characters pass it
		// and 25 do not.
		if (phoneText.equals("")) {
			loginButton.setEnabled(true);
			Toast.makeText(LoginActivity.this, "请填写您的手机号", Toast.LENGTH_SHORT)
					.show();
		} else if (phoneText.length() != 11) {
			Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			loginButton.setEnabled(true);
		} else {
			if (passwordText.equals("")) {
				Toast.makeText(LoginActivity.this, "请填写您的密码",
						Toast.LENGTH_SHORT).show();
				loginButton.setEnabled(true);
			} else if (passwordText.length()<6||passwordText.length()>24) {
				Toast.makeText(this, "密码长度不正确", Toast.LENGTH_SHORT).show();
				loginButton.setEnabled(true);
			} else if (EmojiUtil.containsChinese(passwordText)) {
				Toast.makeText(this, R.string.password_chinese,
						Toast.LENGTH_SHORT).show();
				loginButton.setEnabled(true);
			} else if (EmojiUtil.containsEmoji(passwordText)) {
				Toast.makeText(this, R.string.password_emoji,
						Toast.LENGTH_SHORT).show();
				loginButton.setEnabled(true);
			} else {
				// The button shows the in-progress label and stays disabled while the request is
				// out; cancelling the dialog goes to LoginCancelListener.
				loginButton.setText("正在登录...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new LoginCancelListener(this));
				progressDialog.setMessage(getString(R.string.Is_landing));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				RequestParams params = new RequestParams();
				params.put("phone", phoneText);
				params.put("pwd", passwordText);
				loginRequested = true;
				String url = baseUrl + "Account/DoLogin";
				AsyncHttpClient client = new AsyncHttpClient();
				// The credentials go in a POST as the form fields phone and pwd;
				// LoginResponseHandler handles the reply.
				client.post(url, params, new LoginResponseHandler(this));
			}
		}
	}

	/**
	 * Logs into the chat server with easeUserId as both user name and password; LoginEmCallback
	 * receives the outcome.
	 */
	public void loginEasemob() {
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(easeUserId, easeUserId,
				new LoginEmCallback(this));
	}

	/**
	 * Posts easeUserId as userId to IntegralMall/Check; IntegralResponseHandler handles the reply.
	 */
	final void checkIntegral() {
		RequestParams params = new RequestParams();
		String url = ServerUrls.apiBaseUrl + "IntegralMall/Check";
		params.put("userId", easeUserId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new IntegralResponseHandler(this));
	}

	/**
	 * 第三方类型登录
	 */
	private void authorize(Platform platform) {
		// A null platform is ignored. Otherwise this activity becomes the listener, and
		// showUser(null) starts the request whose outcome arrives in onComplete, onError or
		// onCancel.
		if (platform != null) {
			platform.setPlatformActionListener(this);
			platform.showUser(null);
		}
	}

	/**
	 * Receives the ShareSDK outcomes as message codes: 1 for cancel, 2 for error, and 3 for
	 * completion with the Platform as obj. It is created in a field initializer, so it is bound to
	 * the thread that builds the activity.
	 */
	private Handler platformHandler = new LoginMessageHandler(this);

	/**
	 * Each ShareSDK callback only posts a Message, which leaves the handling to platformHandler on
	 * the activity's thread rather than on whatever thread ShareSDK calls back on.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.what = 1;
		platformHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = platform;
		platformHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 2;
		platformHandler.sendMessage(msg);
	}

	/**
	 * 检查第三方账号登录
	 */
	final void thirdPartyLoginCheck(Platform platform) {
		RequestParams params = new RequestParams();
		// The platform name maps to the server's type code: QQ gives 1, Wechat gives 2 and
		// SinaWeibo gives 3; any other name sends no type.
		if (platform.getName().equals("QQ")) {
			// 1为qq
			params.put("type", 1);
		} else if (platform.getName().equals("Wechat")) {
			// 2为微信
			params.put("type", 2);
		} else if (platform.getName().equals("SinaWeibo")) {
			// 3为微博
			params.put("type", 3);
		}
		// id is the user id ShareSDK stored for the authorized account; ThirdPartyLoginHandler is
		// given the platform as well.
		params.put("id", platform.getDb().getUserId());
		String url = baseUrl + "Account/ThirdLoginCheck";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new ThirdPartyLoginHandler(this, platform));
	}

	// 刷新用户在线状态
	void refreshOnlineStatus(String statusCode) {
		// Uses the userId saved in SharedPrefs rather than easeUserId, so it sends an empty id if
		// none has been saved yet.
		String userId = SharedPrefs.getString(this, "userId", "");
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("statusCode", statusCode);
		String url = ServerUrls.apiBaseUrl + "Account/DoRefreshUserOnlineStatus";
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new LoginStatusHandler(this));

	}
}
