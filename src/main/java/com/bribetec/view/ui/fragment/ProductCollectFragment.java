/*
 * Shows the current user's collected products with pull-to-refresh, paging and an edit mode for
 * removing selected rows. loadData requests page 1 and hands the reply to ProductListHandler, and
 * loadMore requests the current curPage through CollectNextPageHandler. The fields isRefreshing,
 * isLoadingMore, curPage and products are shared with those handlers. Checked rows live in
 * AttentionProductAdapter's static map keyed by list position, which selectAll, ItemClickListener
 * and cancelCollection all use. onCreateView must run before loadData, since it sets userId,
 * baseUrl and the views.
 */
package com.bribetec.view.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.AttentionProductAdapter;
import com.bribetec.view.models.Product;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ProductCollectFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener {

	private String userId;
	private String baseUrl;
	AutoLoadListView listView;
	LoadingView loadingView; // 页面状态视图
	public PullToRefreshView refreshView;
	// 用于listview的item视图绑定数据
	public AttentionProductAdapter adapter;
	List<Product> products = new ArrayList<Product>();

	/**
	 * True while a pull-to-refresh is pending; it decides whether the loading view or the refresh
	 * header is updated, both in loadData and in ProductListHandler.
	 */
	boolean isRefreshing = false; // 下拉刷新标志
	boolean isLoadingMore = false;
	/**
	 * 1-based page index: loadData resets it to 1, and loadMore decrements it when it returns
	 * early, so the same page is asked for next time.
	 */
	int curPage = 1;
	// 是否是编辑模式的标志
	private boolean editMode = false;


	/**
	 * This is the only constructor and it takes an argument, so the class has no no-argument
	 * constructor; the ValidFragment lint check is suppressed on the class.
	 */
	public ProductCollectFragment(String type) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyApplication.fromContext(getActivity()).getAppComponent().inject(this);
		View rootView = inflater.inflate(R.layout.attention_fragment,
				container, false);
		userId = SharedPrefs.getString(getActivity(), "userId", "");
		baseUrl = ServerUrls.apiBaseUrl;
		listView = (AutoLoadListView) rootView.findViewById(R.id.listview);
		listView.setLoadNotifyer(new LoadMoreListener(this));
		refreshView = (PullToRefreshView) rootView
				.findViewById(R.id.pull_refresh_view);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingview);// 加载信息视图
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page 1 is reloaded on each resume except in edit mode, so the list and its
		// position-keyed selections are not replaced in the middle of an edit.
		if (!editMode) {
			loadData();
		}
	}

	private void initViews() {
		loadingView.setRetryClickListener(new CollectRetryListener(this));
		adapter = new AttentionProductAdapter(getActivity());
		listView.setAdapter(adapter);
		refreshView.setEnablePullTorefresh(true);
		refreshView.setEnablePullLoadMoreDataStatus(false);// 这里禁用掉上拉更多的刷新样式
		refreshView.setOnHeaderRefreshListener(this);
		listView.setOnItemClickListener(new ItemClickListener(this));

	}

	/**
	 * Created with the fragment, so it already exists when LoadMoreListener posts message 2 to it.
	 */
	Handler handler = new CollectLoadMessageHandler(this);

	/**
	 * 请求服务器数据的方法
	 */
	final void loadData() {
		// Outside a refresh, status 0 is shown; if the a_2.a check on the activity fails, the
		// network toast and status 1 appear and no request is sent. During a refresh, the same
		// failure closes the header and clears isRefreshing instead.
		if (!isRefreshing) {
			loadingView.setLoadingStatus(0);
			if (getActivity() != null && !com.easemob.chatuidemo.utils.a_2.a(getActivity())) {
				Toast.makeText(getActivity(),
						R.string.the_current_network, Toast.LENGTH_SHORT).show();
				loadingView.setLoadingStatus(1);
				return;
			}
		} else {
			if (getActivity() != null && !com.easemob.chatuidemo.utils.a_2.a(getActivity())) {
				Toast.makeText(
						getActivity(),
						R.string.the_current_network,
						Toast.LENGTH_SHORT).show();
				refreshView.onHeaderRefreshComplete();
				isRefreshing = false;
				return;
			}
		}
		// A full load always starts again from page 1 and replaces the list.
		curPage = 1;
		com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
		String requestUrl = baseUrl + "Product/GetMyCollectProductList";		
		param.put("userId", userId);
		param.put("curPage", curPage);		
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.get(requestUrl, param,
				new ProductListHandler(this));
	}

	// 加载更多
	final void loadMore() {
		if (getActivity() != null && !com.easemob.chatuidemo.utils.a_2.a(getActivity())) {
			isLoadingMore = false;
			curPage--;
			Toast.makeText(getActivity(),
					R.string.the_current_network, Toast.LENGTH_SHORT).show();
			return;
		}
		com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
		String requestUrl = baseUrl + "Product/GetMyCollectProductList";
		param.put("userId", userId);
		param.put("curPage", curPage);
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.get(requestUrl, param,
				new CollectNextPageHandler(
						this));
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh load is deferred by 1000 ms through a RefreshRunnable posted on refreshView.
		refreshView.postDelayed(new RefreshRunnable(this), 1000L);
	}

	public void setEditMode(boolean editMode) {
		if (!editMode) { // 取消编辑模式会清空所选项
			// Leaving edit mode swaps in an empty static map, so no selection carries over to the
			// next edit session.
			AttentionProductAdapter.setCheckedStates(new HashMap<Integer, Boolean>());
		}
		this.editMode = editMode;
		adapter.setSelectMode(editMode);
	}

	public void selectAll(boolean isChecked) {
		// Builds a fresh map with one entry per current product; for example, 3 products and a
		// check give {0:true, 1:true, 2:true}. This full size is what ItemClickListener tests
		// before ticking select-all.
		HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		if (isChecked) {
			for (int i = 0; i < products.size(); i++) {
				map.put(i, true);
			}
		} else {
			for (int i = 0; i < products.size(); i++) {
				map.put(i, false);
			}
		}
		AttentionProductAdapter.setCheckedStates(map);
		adapter.notifyDataSetChanged();
	}

	

	// 删除
	public void cancelCollection() {
		// Ids of checked rows are joined with commas; for example, checked positions 0 and 2 give
		// "idA,idC". Their order follows the HashMap iteration, not the list order.
		String productIds = "";
		List<Integer> selectedPositions = new ArrayList<Integer>();
		for (Map.Entry<Integer, Boolean> entry : AttentionProductAdapter
				.getCheckedStates().entrySet()) {
			int i = entry.getKey();
			// Only true entries count, so rows that were ticked and then unticked are skipped;
			// every key must still be a valid index into products.
			if (entry.getValue()) {
				productIds += (productIds.equals("") ? "" : ",") + products.get(i).getId();
				selectedPositions.add(i);
			}
		}
		com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
		param.put("userId", userId); // 用户id
		param.put("productId", productIds);
		String requestUrl = baseUrl + "Product/CancelProductCollection"; // 请求地址
		com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
		// The chosen positions are handed to DeleteProductHandler together with the fragment,
		// alongside the POST request.
		httpClient.post(requestUrl, param, new DeleteProductHandler(
				this, selectedPositions));
	}
}
