/*
 * Shows one lawyer's profile and lets the user chat with, call or share that lawyer. onCreate
 * reads the "legalId" and optional "action" extras and requests the share text. onResume then
 * requests the lawyer detail on every resume, passing this activity to the response handler. The
 * click handlers only read userId, userName, headIcon, phone and shareText, so chat, call and
 * share use whatever those fields hold at click time. Calling takes two steps: a confirmation
 * dialog starts with request code 1, and onActivityResult dials only when that result is
 * RESULT_OK.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.ShareUtil;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.CircleImageView;
import com.bribetec.view.widget.LoadingView;

public class LegalIntroduceActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout;
	private LinearLayout onlineLayout;
	private LinearLayout callLayout;
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	/**
	 * Lawyer id taken from the intent; it is sent as "lawerId" in the detail request and in the
	 * share link.
	 */
	private String legalId;
	private String baseUrl;
	String headIcon;
	String userId;
	String userName;
	TextView nameView;
	TextView educationView;
	TextView addressView;
	TextView aboutView;
	TextView worksView;
	ImageView headImage;
	ImageView onlineImage;
	String phone;
	String action;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	LoadingView loadingView;
	private RelativeLayout shareLayout;
	/**
	 * Set true in onCreate; onResume and loadLawyerDetail use it to choose between the inline
	 * LoadingView and the modal progressDialog.
	 */
	boolean loaded;
	boolean loginRequested;
	ProgressDialog progressDialog;
	/**
	 * Starts empty, so sharing before any text is stored passes an empty string rather than null.
	 */
	String shareText="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_introduce);
		MyApplication.getInstance().addActivity(this);
		loaded = true;
		loginRequested = false;
		progressDialog = new ProgressDialog(this);
		initViews();
		initAnimations();
		legalId = getIntent().getStringExtra("legalId");
		baseUrl = ServerUrls.apiBaseUrl;
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getLoadingOptions();
		setRetryListener();
		loadSharedText();
		action = getIntent().getStringExtra("action");
		// With a non-null action, one unread counter is lowered on each creation: msg_type "0"
		// lowers sysNewsCount and any other value lowers localNewsCount. For example, a stored 3
		// becomes 2, and a missing count reads as 0 and becomes -1.
		if (action!=null) {
			String msg_type = getIntent().getStringExtra("msg_type");
			if (msg_type.equals("0")) {
				int sysNewsCount = SharedPrefs.getInt(LegalIntroduceActivity.this, "sysNewsCount",0);
				SharedPrefs.putInt(LegalIntroduceActivity.this, "sysNewsCount", sysNewsCount-1);
			}else {
				int localNewsCount = SharedPrefs.getInt(LegalIntroduceActivity.this, "localNewsCount",0);
				SharedPrefs.putInt(LegalIntroduceActivity.this, "localNewsCount", localNewsCount-1);
			}
		}
	}

	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate sets loaded to true, so the first resume takes this branch and shows
		// LoadingView status 0. The detail is requested again on every resume, including returns
		// from chat or login.
		if (loaded) {
			loadingView.setLoadingStatus(0);

		} else {
			progressDialog.setMessage("数据加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		loadLawyerDetail();
	}

	/**
	 * Requests the share text with code "lawyer_share"; the reply goes to LegalIntroduceHandler,
	 * which is given this activity.
	 */
	private void loadSharedText() {
		RequestParams params = new RequestParams();
		String url = baseUrl + "User/GetSharedText";
		params.put("code", "lawyer_share");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new LegalIntroduceHandler(this));
	}
	/**
	 * 初始化控件
	 */
	public void initViews() {
		((TextView) findViewById(R.id.title)).setText("律师介绍");
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		onlineImage=(ImageView) findViewById(R.id.iv_online);
		onlineLayout = (LinearLayout) findViewById(R.id.ll_online);
		onlineLayout.setOnClickListener(this);
		callLayout = (LinearLayout) findViewById(R.id.ll_call);
		callLayout.setOnClickListener(this);
		headImage = (CircleImageView) findViewById(R.id.civ_head);
		nameView = (TextView) findViewById(R.id.tv_name);
		educationView = (TextView) findViewById(R.id.tv_education);
		addressView = (TextView) findViewById(R.id.tv_address);
		aboutView = (TextView) findViewById(R.id.tv_about);
		worksView = (TextView) findViewById(R.id.tv_works);
		loadingView = (LoadingView) findViewById(R.id.loadingview);

		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		shareLayout.setVisibility(View.VISIBLE);
		shareLayout.setOnClickListener(this);
	}

	/**
	 * 设置滑动动画
	 */
	public void initAnimations() {
		// slideInAnimation moves from one full own-height below its place up to its place in 500
		// ms; slideOutAnimation runs the reverse, from 0 down to one own-height.
		slideInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0f);
		slideInAnimation.setDuration(500);
		slideOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1f);
		slideOutAnimation.setDuration(500);
	}
	/**
	 * Gives the LoadingView retry button a listener bound to this activity.
	 */
	public void setRetryListener() {

		loadingView
				.setRetryClickListener(new LegalIntroduceRetryListener(this));

	}

	public void loadLawyerDetail() {
		// When a_2.a returns true, the detail is requested with the lawyer id and the stored
		// userId, which is an empty string when none is stored. Otherwise no request is made and
		// the network message is shown.
		if (a_2.a(this)) {
			RequestParams params = new RequestParams();
			String url = baseUrl + "Laws/GetAppLawsDetail";
			params.put("lawerId", legalId);
			String userId = SharedPrefs.getString(LegalIntroduceActivity.this, "userId", "");
			params.put("userId", userId);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new LegalDetailHandler(this));
		} else {
			// With loaded true, the LoadingView switches to status 1. Otherwise the progress
			// dialog opened in onResume is dismissed, so it does not stay up with no request
			// pending.
			if (loaded) {
				loadingView.setLoadingStatus(1);
			}else {
				loaded = false;
				progressDialog.dismiss();
			}
			Toast.makeText(this, R.string.the_current_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// With an action extra, MainActivity is started before finishing, so leaving this
			// screen lands there.
			if (action!=null) {
				Intent intent = new Intent(LegalIntroduceActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.ll_online:
			// Chat needs isLogin to equal "1"; otherwise loginRequested is set and the login
			// screen opens.
			if (SharedPrefs.getString(this, "isLogin", "").equals("1")) {
				// If the stored userId matches the lawyer's userId, the user is viewing their own
				// profile, so chat is refused.
				if (SharedPrefs.getString(this, "userId", "").equals(userId)) {
					Toast.makeText(LegalIntroduceActivity.this, "不能跟自己聊天！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 跳转到聊天窗口
				Intent intent = new Intent(LegalIntroduceActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("userName", userName);
				intent.putExtra("userHead", headIcon);
				intent.putExtra("publisherId", "");
				intent.putExtra("selfHead", SharedPrefs.getString(this, "headIcon", ""));
				startActivity(intent);
			} else {
				loginRequested = true;
				Intent intent = new Intent(LegalIntroduceActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_call:
			// Unlike chat, only an empty isLogin sends the user to login here; any non-empty value
			// passes.
			if (SharedPrefs.getString(this, "isLogin", "").equals("")) {
				startActivity(new Intent(LegalIntroduceActivity.this,
						LoginActivity.class));
				return;
			}
			if (SharedPrefs.getString(this, "userId", "").equals(userId)) {
				Toast.makeText(LegalIntroduceActivity.this, "不能打电话给自己！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A null or empty phone makes the tap do nothing; otherwise the confirmation dialog
			// reports back to onActivityResult under request code 1.
			if (phone != null && !phone.equals("")) {
				String phoneNum="你要拨打以下号码吗？\n"+phone;
				Intent intent = new Intent(
						LegalIntroduceActivity.this,
						AlertDialog.class).putExtra(
								"titleIsCancel", true)
						.putExtra("msg", phoneNum)
						.putExtra("cancel", true);
				startActivityForResult(
						intent, 1);
			}
			break;
		case R.id.rl_share:
			// The share link is the mobile-site page with this lawyer's id as the lawerId query
			// parameter.
			String shareUrl=ServerUrls.mobileSiteUrl+"lawyer_con.html"+"?lawerId="+legalId;
			// shareType is a static field on ShareUtil, so it is set right before share in order
			// to apply to this call.
			ShareUtil.shareType="1";
			ShareUtil.share(LegalIntroduceActivity.this, nameView.getText().toString().trim(), shareText, aboutView.getText().toString().trim(), headIcon, shareUrl, "",false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (action!=null) {
				// Unlike the on-screen back button, the hardware back key starts MainActivity only
				// when MainActivity.instance is null. Returning true consumes the key-down, so the
				// default back handling does not also run.
				if (MainActivity.instance==null) {
					Intent intent = new Intent(LegalIntroduceActivity.this,
							MainActivity.class);
					startActivity(intent);
				}			}
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode==RESULT_OK) {
				// Request code 1 is the call confirmation. ACTION_CALL dials the tel: URI directly
				// rather than opening the dialer, which on Android needs the CALL_PHONE
				// permission.
				Uri moblieUri = Uri.parse("tel:" + phone);
				Intent mIntent = new Intent(Intent.ACTION_CALL, moblieUri);
				startActivity(mIntent);
			}

			break;

		default:
			break;
		}
	}
}
