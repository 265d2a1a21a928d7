/*
 * Shows the user's visit history as a paged list with pull-to-refresh and load-more on scroll, and
 * lets the user clear it. onCreate reads the base URL and stored userId, finds the views, attaches
 * the adapter and listeners, then fetches page 1. loadData and loadMore both GET
 * User/GetMyVisitHistoryList with curPage and userId; their responses go to separate handler
 * classes that receive this activity. The fields refreshing, loadingMore, currentPage and browses
 * hold the paging state that these methods and the delete button read. Clearing goes through a
 * confirm dialog activity, then a POST to User/deleteVisitHistory.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.BrowseAdapter;
import com.bribetec.view.models.Browse;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyBrowse extends BaseActivity implements View.OnClickListener {
	Handler handler = new Handler();
	AutoLoadListView listView;
	PullToRefreshView pullView;
	BrowseAdapter adapter;
	LoadingView loadingView;
	ProgressDialog progressDialog;
	List<Browse> browses = new ArrayList<Browse>();
	/**
	 * True while a pull-to-refresh is in progress; loadData picks its early-exit path from it.
	 */
	boolean refreshing = false;
	boolean loadingMore = false;
	/**
	 * Page number sent as curPage; loadData resets it to 1 before each full load.
	 */
	int currentPage = 1;
	private RelativeLayout rlBack;
	private TextView tvDelete;
	private String userId;
	private String baseUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_browse);
		MyApplication.getInstance().addActivity(this);
		baseUrl = ServerUrls.apiBaseUrl;
		// Empty string when no userId is stored; it is still sent as-is in every request.
		userId = SharedPrefs.getString(this, "userId", "");
		progressDialog = new ProgressDialog(this);

		// Order matters: initViews finds listView, pullView and loadingView, which initListeners
		// and loadData then use.
		initViews();
		initListeners();
		loadData();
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

	private void initListeners() {
		adapter = new BrowseAdapter(this);
		listView.setAdapter(adapter);
		pullView.setEnablePullTorefresh(true);
		// Only pull-down refresh is enabled on the pull view; further pages come from the list's
		// load notifier set in initViews.
		pullView.setEnablePullLoadMoreDataStatus(false);
		pullView.setOnHeaderRefreshListener(new BrowseRefreshListener(this));

		listView.setOnItemClickListener(new BrowseItemClickListener(this));

		loadingView.setRetryClickListener(new BrowseRetryListener(this));
	}

	/**
	 * 初始化加载数据
	 */
	final void loadData() {
		// When a_2.a(this) returns false the request is skipped: a first load switches loadingView
		// from status 0 to status 1, while a refresh only ends the header refresh so the pull view
		// is not left spinning.
		if (!refreshing) {
			loadingView.setLoadingStatus(0);
			if (!a_2.a(this)) {
				Toast.makeText(MyBrowse.this, R.string.the_current_network,
						Toast.LENGTH_SHORT).show();
				loadingView.setLoadingStatus(1);
				return;
			}
		} else {
			if (!a_2.a(this)) {
				Toast.makeText(MyBrowse.this, R.string.the_current_network,
						Toast.LENGTH_SHORT).show();
				pullView.onHeaderRefreshComplete();
				return;
			}
		}
		// Every full load restarts from page 1; for example, after reaching page 3, a
		// pull-to-refresh asks for curPage 1 again.
		currentPage = 1;
		RequestParams params = new RequestParams();
		String url = baseUrl + "User/GetMyVisitHistoryList";
		params.put("curPage", currentPage);
		params.put("userId", userId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new BrowseListResponseHandler(this));
	}

	/**
	 * 加载更多数据
	 */
	final void loadMore() {
		// On the false branch, loadingMore is cleared and currentPage is stepped back by one, for
		// example 3 becomes 2. The request branch sends currentPage unchanged, so the page to
		// fetch must already be set before this is called.
		if (!a_2.a(this)) {
			loadingMore = false;
			currentPage--;
			Toast.makeText(MyBrowse.this, R.string.the_current_network,
					Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			String url = baseUrl + "User/GetMyVisitHistoryList";
			params.put("curPage", currentPage);
			params.put("userId", userId);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new BrowseLoadMoreResponseHandler(this));
		}
	}

	public void initViews() {
		((TextView) this.findViewById(R.id.title)).setText("我的足迹");
		rlBack = (RelativeLayout) this.findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		tvDelete = (TextView) findViewById(R.id.tv_submit);
		tvDelete.setVisibility(View.VISIBLE);
		tvDelete.setText("删除");
		tvDelete.setOnClickListener(this);

		listView = (AutoLoadListView) findViewById(R.id.browse_list_view);
		listView.setLoadNotifyer(new BrowseLoadMoreListener(this));
		pullView = (PullToRefreshView) findViewById(R.id.browse_pull_view);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_submit:

			// The confirm dialog opens only when browses holds entries; request code 1 ties its
			// result to deleteHistory in onActivityResult.
			if (browses.size() > 0) {
				startActivityForResult(
						new Intent(MyBrowse.this, AlertDialog.class)
								.putExtra("titleIsCancel", true)
								.putExtra("msg", "你确定要清空足迹?")
								.putExtra("cancel", true), 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the dialog, or any other result, leaves the history untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 提示是否清空浏览记录
				deleteHistory();
				break;
			}
		}
	}

	private void deleteHistory() {
		progressDialog.setMessage("正在删除...");
		// Touching outside cannot dismiss the progress dialog while the POST is pending;
		// ClearCacheHandler gets this activity to handle the response.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		RequestParams params = new RequestParams();
		String url = baseUrl + "User/deleteVisitHistory";
		params.put("userId", userId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new ClearCacheHandler(MyBrowse.this));
	}
}
