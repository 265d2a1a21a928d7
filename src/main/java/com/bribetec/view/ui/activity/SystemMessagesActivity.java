/*
 * Shows the user's system messages in a pull-to-refresh list filled from the "User/GetSysNews"
 * endpoint, one page per request, sent with curPage and userId. onCreate wires the views,
 * configures the list and calls loadData, which restarts at page 1. loadMoreData instead sends
 * whatever currentPage holds. First-page responses go to SystemMessagesLoadHandler and later pages
 * to SystemMessagesMoreHandler. Leaving by the back row or the back key opens MainActivity first
 * when MainActivity.instance is null.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.SystemMessagesAdapter;
import com.bribetec.view.models.SystemMessages;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessagesActivity extends BaseActivity implements OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	AutoLoadListView listView;
	PullToRefreshView refreshView;
	LoadingView loadingView;
	SystemMessagesAdapter adapter;
	private RelativeLayout backButton;
	List<SystemMessages> messages = new ArrayList<SystemMessages>();
	boolean loaded = false;
	boolean loadingMore = false;
	/**
	 * Shared by loadData, which resets it to 1, and loadMoreData, which sends it unchanged and
	 * decrements it when a_2.a returns false.
	 */
	int currentPage = 1;
	
	private String baseUrl;
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_messages);
		MyApplication.getInstance().addActivity(this);
		
		baseUrl = ServerUrls.apiBaseUrl;
		// Holds an empty string when no user id is stored, and that empty value is still sent as
		// the userId parameter.
		userId = SharedPrefs.get(this, "userId", "");
		
		// 初始化views
		initViews();
		
		// 配置listview
		setupListView();
		// 获取信息
		loadData();
		
		// 系统消息
		 if (getIntent().getStringExtra("action") != null) {
			// 系统消息-1
			if (getIntent().getStringExtra("msg_type").equals("0")) {
				// Decrements by one with no lower bound, so a count that is missing and read as 0
				// is stored as -1.
				SharedPrefs.put(this, "sysNewsCount", 
						SharedPrefs.get(this, "sysNewsCount", 0) - 1);
			}
			// 本地资讯-1
			else {
				// Any msg_type other than "0" lands here. When "action" is present but msg_type is
				// missing, the equals call above throws NullPointerException instead.
				SharedPrefs.put(this, "localNewsCount", 
						SharedPrefs.get(this, "localNewsCount", 0) - 1);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// Starting MainActivity when MainActivity.instance is null means leaving this screen
			// still lands on the main screen. dispatchKeyEvent repeats the same step for the back
			// key.
			if (MainActivity.instance == null) {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of the back key is handled, and it is consumed by returning true.
		// Every other event, including the matching key-up, goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (MainActivity.instance == null) {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	Handler handler = new SystemMessagesMessageHandler(this);

	private void initViews() {
		TextView textTitle = (TextView) findViewById(R.id.title);
		textTitle.setText("系统消息");
		
		backButton = (RelativeLayout) findViewById(R.id.rl_back);
		backButton.setOnClickListener(this);
		
		listView = (AutoLoadListView)findViewById(R.id.listview);
		listView.setLoadNotifyer(new SystemMessagesLoadMoreListener(this));
		refreshView = (PullToRefreshView)findViewById(R.id.pull_refresh_view);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
	}
	
	private void setupListView() {
		loadingView.setRetryClickListener(new SystemMessagesRetryListener(this));
		
		// Row image width is the screen width less 20dp. For example, 1080px at density 3 gives
		// 1080 - 60 = 1020.
		int imageWidth = MyApplication.screenWidth - dipToPx(this, 20);
		adapter = new SystemMessagesAdapter(this, imageWidth);
		
		listView.setAdapter(adapter);
		
		refreshView.setEnablePullTorefresh(true);
		refreshView.setEnablePullLoadMoreDataStatus(false);
		refreshView.setOnHeaderRefreshListener(this);
		
		listView.setOnItemClickListener(new SystemMessageItemClickListener(this));
	}
	
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before the int cast so the result rounds to the nearest pixel. For example,
		// 20dp at density 1.5 is 30.0 + 0.5, giving 30, and 50dp at 2.625 is 131.25 + 0.5, giving
		// 131.
		return (int)(dip * density + 0.5f);
	}
	
	final void loadData() {
		// The loading view changes only while loaded is false. It is set to status 0 first; if
		// a_2.a then returns false, it moves to status 1, a toast is shown and the method returns
		// early.
		if (!loaded) {
			loadingView.setLoadingStatus(0);
			if (!a_2.a(this)) {
				loadingView.setLoadingStatus(1);
				Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// a_2.a is called again even after the block above. When loaded is true and it returns
		// false, the header refresh is marked complete, a toast is shown and no request is sent.
		if (!a_2.a(this)) {
			refreshView.onHeaderRefreshComplete();
			Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {
			// A full load always restarts at page 1, dropping any page number reached through
			// loadMoreData.
			currentPage = 1;
			String url = baseUrl + "User/GetSysNews";
			
			RequestParams params = new RequestParams();
			params.put("curPage", currentPage);
			params.put("userId", userId);
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new SystemMessagesLoadHandler(this) );
		}
	}
	
	final void loadMoreData() {
        // When a_2.a returns false, currentPage is rolled back by one and loadingMore is cleared.
        // Otherwise the request uses currentPage as it stands, so it must already hold the page
        // wanted.
        if (!a_2.a(this)) {
        	loadingMore = false;
        	currentPage--;
        	Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
        } else {
        	String url = baseUrl + "User/GetSysNews";
			
			RequestParams params = new RequestParams();
			params.put("curPage", currentPage);
			params.put("userId", userId);
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new SystemMessagesMoreHandler(this) );
        }
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// SystemMessagesRefreshRunnable runs on the UI thread 1000 ms after the header pull.
		refreshView.postDelayed(new SystemMessagesRefreshRunnable(this), 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new SystemMessagesLoadMoreRunnable(this), 1000);
	}
}
