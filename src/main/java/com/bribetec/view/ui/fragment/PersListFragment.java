/*
 * Shows the user's followed publishers in a pull-to-refresh list and lets them be unfollowed in
 * bulk. loadData fetches page 1 and loadMore fetches curPage from the same
 * GetMyCollectPublisherList endpoint, each with its own response handler. The load-more and retry
 * listeners, the refresh runnable and the handler are all given this fragment and reach its
 * package-visible fields. Selection lives in PersAdapter's static checked-state map keyed by list
 * position. setEditMode, setAllChecked, PersItemClickListener and cancelCollection all share that
 * map, so its positions must match persons.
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
import com.bribetec.view.adapter.PersAdapter;
import com.bribetec.view.models.Pers;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 收藏的发布者 */
@SuppressLint("ValidFragment")
public class PersListFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Read from SharedPrefs in onCreateView with an empty default, and sent as userId with every
	 * request.
	 */
	private String userId;
	AutoLoadListView listView;
	LoadingView loadingView;
	public PullToRefreshView refreshView;
	public PersAdapter adapter;
	List<Pers> persons = new ArrayList<Pers>();
	boolean isRefreshing = false;
	boolean isLoadingMore = false;
	/**
	 * Page number sent by loadMore; loadData resets it to 1.
	 */
	int curPage = 1;
	/**
	 * While this is true, onResume does not reload, so the list under the check marks stays the
	 * same.
	 */
	boolean editMode = false;
	/**
	 * PersLoadMoreListener sends message 2 to this handler.
	 */
	Handler handler = new LoadMessageHandler(this);

	public PersListFragment(String type) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyApplication.fromContext(getActivity()).getAppComponent().inject(this);
		View rootView = inflater.inflate(R.layout.attention_fragment, container, false);
		userId = SharedPrefs.getString(getActivity(), "userId", "");
		listView = (AutoLoadListView) rootView.findViewById(R.id.listview);
		listView.setLoadNotifyer(new PersLoadMoreListener(this));
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_refresh_view);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingview);
		loadingView.setRetryClickListener(new PersRetryListener(this));
		adapter = new PersAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PersItemClickListener(this));
		refreshView.setEnablePullTorefresh(true);
		// Only header pulls are enabled here; further pages come through the list's own load-more
		// listener.
		refreshView.setEnablePullLoadMoreDataStatus(false);
		refreshView.setOnHeaderRefreshListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!editMode) {
			loadData();
		}
	}

	/** 加载第一页；下拉刷新时不显示加载页 */
	final void loadData() {
		// A null activity skips the check and still sends the request. When a_2.a returns false
		// and nothing is sent, a pull refresh is closed and isRefreshing cleared; otherwise the
		// loading view gets status 1.
		if (getActivity() != null && !com.easemob.chatuidemo.utils.a_2.a(getActivity())) {
			Toast.makeText(getActivity(), R.string.the_current_network, Toast.LENGTH_SHORT).show();
			if (isRefreshing) {
				refreshView.onHeaderRefreshComplete();
				isRefreshing = false;
			} else {
				loadingView.setLoadingStatus(1);
			}
			return;
		}
		if (!isRefreshing) {
			loadingView.setLoadingStatus(0);
		}
		// curPage goes back to 1, so paging restarts from the first page.
		curPage = 1;
		com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
		param.put("userId", userId);
		param.put("curPage", curPage);
		new com.loopj.android.http.AsyncHttpClient().get(ServerUrls.apiBaseUrl + "Publisher/GetMyCollectPublisherList", param, new PersListHandler(this));
	}

	final void loadMore() {
		// curPage is sent unchanged, so the caller must already have set it to the wanted page. On
		// a failed check it is stepped back by one and isLoadingMore is cleared, so the same page
		// can be asked for again.
		if (getActivity() != null && !com.easemob.chatuidemo.utils.a_2.a(getActivity())) {
			isLoadingMore = false;
			curPage--;
			Toast.makeText(getActivity(), R.string.the_current_network, Toast.LENGTH_SHORT).show();
			return;
		}
		com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
		param.put("userId", userId);
		param.put("curPage", curPage);
		new com.loopj.android.http.AsyncHttpClient().get(ServerUrls.apiBaseUrl + "Publisher/GetMyCollectPublisherList", param, new PersMoreHandler(this));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh work is deferred by one second through the refresh view's message queue.
		refreshView.postDelayed(new ShowLoadingRunnable(this), 1000L);
	}

	public void setEditMode(boolean editMode) {
		// Leaving edit mode swaps in an empty checked-state map, so the next edit session starts
		// with nothing checked.
		if (!editMode) {
			PersAdapter.setCheckedStates(new HashMap<Integer, Boolean>());
		}
		this.editMode = editMode;
		adapter.setEditable(editMode);
	}

	public void setAllChecked(boolean checked) {
		HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		// Adds one entry per position; for example, 3 persons give keys 0, 1 and 2. A full-size
		// map lets the all-checked test in PersItemClickListener pass.
		for (int i = 0; i < persons.size(); i++) {
			map.put(i, checked);
		}
		PersAdapter.setCheckedStates(map);
		adapter.notifyDataSetChanged();
	}

	/** 取消收藏所选发布者 */
	public void cancelCollection() {
		String publisherIds = "";
		List<Integer> selectedPositions = new ArrayList<Integer>();
		// Only true entries count. With positions 0 and 2 checked for ids 11 and 15, the value is
		// "11,15" in the map's iteration order; with nothing checked it stays empty.
		for (Map.Entry<Integer, Boolean> entry : PersAdapter.getCheckedStates().entrySet()) {
			if (entry.getValue()) {
				publisherIds += (publisherIds.equals("") ? "" : ",") + persons.get(entry.getKey()).getId();
				// The collected positions go to CancelCollectHandler along with the request.
				selectedPositions.add(entry.getKey());
			}
		}
		com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
		param.put("userId", userId);
		param.put("publisherId", publisherIds);
		new com.loopj.android.http.AsyncHttpClient().post(ServerUrls.apiBaseUrl + "Publisher/CancelPublisherCollection", param, new CancelCollectHandler(this, selectedPositions));
	}
}
