/*
 * Lists publish categories fetched from Product/GetPublishSort with the stored publisherId, shown
 * through a PublishAdapter. onCreate reads the "action" extra, records itself in the static
 * instance, sets up the views and adapter, optionally shows a centered welcome toast, then starts
 * the request. The top-right manage button uses action to choose between opening MySpreadActivity
 * and closing this screen. A RESULT_OK on request code 111 opens TaskCenterActivity.
 */
package com.bribetec.view.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.PublishAdapter;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

public class MyPublish extends BaseActivity implements View.OnClickListener {
	PublishAdapter adapter;
	private ListView listView;
	/**
	 * action comes from the launching intent and decides what the manage button does in onClick.
	 */
	String action, enablePublish;
	/**
	 * Set to the latest created screen in onCreate and cleared in onDestroy.
	 */
	public static MyPublish instance;
	private TextView tvManage;
	private RelativeLayout rlBack;
	private ImageView ivNotice;
	private AnimationDrawable animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish);
		MyApplication.getInstance().addActivity(this);

		action = getIntent().getStringExtra("action");
		instance = this;

		// initViews must come first because it assigns listView, which initAdapter attaches the
		// adapter to.
		initViews();
		initAdapter();

		boolean isShowTip = getIntent().getBooleanExtra("isShowTip", false);
		if (isShowTip) {
			Toast toast = Toast
					.makeText(MyPublish.this, "恭喜您成功完成入驻，现在可以免费发布您的产品 ",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		loadPublishSort();
	}

	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		// Clears the static reference only if it still points here, so destroying an older screen
		// does not wipe the reference to a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 加载发布分类
	 */
	private void loadPublishSort() {
		// When a_2.a(this) returns false, only a toast is shown and the request is skipped;
		// nothing in this class retries it.
		if (!a_2.a(this)) {
			Toast.makeText(MyPublish.this, R.string.the_current_network, Toast.LENGTH_SHORT)
					.show();
		} else {
			RequestParams params = new RequestParams();
			AsyncHttpClient client = new AsyncHttpClient();
			// publisherId defaults to an empty string when none is stored, and that empty value is
			// still sent.
			params.add("publisherId",
					SharedPrefs.getString(this, "publisherId", ""));
			client.get(ServerUrls.apiBaseUrl + "Product/GetPublishSort", params,
					new PublishListHandler(this));
		}
	}

	/**
	 * 加载适配器
	 */
	private void initAdapter() {
		adapter = new PublishAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PublishItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 111:
			// Only RESULT_OK on request code 111 leads on to TaskCenterActivity; other codes and
			// results do nothing.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				intent.setClass(this, TaskCenterActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	public void initViews() {
		((TextView) this.findViewById(R.id.title)).setText("发布信息");
		listView = (ListView) findViewById(R.id.lv_publish);

		tvManage = (TextView) findViewById(R.id.tv_my_publish);
		tvManage.setText("发布管理");
		tvManage.setVisibility(View.VISIBLE);
		tvManage.setOnClickListener(this);

		rlBack = (RelativeLayout) this.findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);

		ivNotice = (ImageView) findViewById(R.id.iv_notice);
		// Frame animation loaded from R.anim.lb_frame and started once here; nothing in this class
		// stops it.
		animation = (AnimationDrawable) getResources().getDrawable(
				R.anim.lb_frame); // 获取AnimationDrawable对象
		ivNotice.setBackgroundDrawable(animation);
		animation.start(); // 启动AnimationDrawable动画
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_publish:
			// "publish" forwards the same action to MySpreadActivity, "usercenter" just closes
			// this screen, and any other value does nothing.
			if (action.equals("publish")) {
				Intent intent = new Intent(this, MySpreadActivity.class);
				intent.putExtra("action", action);// 跳转到发布管理的action
				startActivity(intent);
			} else if (action.equals("usercenter")) {
				finish();
			}
			break;
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

}
