/*
 * Lists the user's collected news with pull-to-refresh, automatic load-more, and a checkbox edit
 * mode for removing items from the collection in bulk. onResume and the retry button call
 * loadFirstPage, a pull posts NewsRefreshRunnable, and reaching the end of the list sends a
 * message to handler. Each request is a GET on News/GetMyCollectNewsList with curPage and userId.
 * The package-private fields refreshing, loadingMore, page and informations are shared with those
 * helper classes, and checks live in newsAdapter keyed by row position.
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
import com.bribetec.view.adapter.NewsAdapter;
import com.bribetec.view.models.Information;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Android lint flags a fragment whose only constructor takes arguments, because the framework
 * recreates fragments through a no-argument constructor; the type argument is never read.
 */
@SuppressLint("ValidFragment")
public class CollectedNewsFragment extends Fragment
		implements PullToRefreshView.OnHeaderRefreshListener {

	AutoLoadListView listView;
	public PullToRefreshView refreshView;
	List<Information> informations = new ArrayList<>();
	public NewsAdapter newsAdapter;
	boolean refreshing = false;
	boolean loadingMore = false;
	LoadingView loadingView;
	private boolean editMode = false;
	int page = 1;
	private String baseUrl;
	private String userId;
	Handler handler = new NewsLoadHandler(this);

	public CollectedNewsFragment(String type) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
        MyApplication.fromContext(getActivity()).getAppComponent().inject(this);

		View v = inflater
				.inflate(R.layout.attention_fragment, container, false);
		this.userId = SharedPrefs.getString(getActivity(), "userId", "");
		this.baseUrl = ServerUrls.apiBaseUrl;
		listView = (AutoLoadListView) v.findViewById(R.id.listview);
		listView.setLoadNotifyer(new NewsLoadMoreListener(this));
		refreshView = (PullToRefreshView) v
				.findViewById(R.id.pull_refresh_view);
		loadingView = (LoadingView) v.findViewById(R.id.loadingview);
		setupViews();
		return v;
	}

	private void setupViews() {
		loadingView.setRetryClickListener(new NewsRetryListener(this));
		newsAdapter = new NewsAdapter(getActivity());
		listView.setAdapter(newsAdapter);
		refreshView.setEnablePullTorefresh(true);
		refreshView.setEnablePullLoadMoreDataStatus(false);
		refreshView.setOnHeaderRefreshListener(this);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		
		loadingView.setRetryClickListener(new NewsRetryListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is not reloaded while editMode is set, so the checked positions in newsAdapter
		// keep pointing at the rows on screen.
		if (!editMode)
			loadFirstPage();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh work waits 1000 ms and is posted on refreshView, so it runs on the main
		// thread.
		refreshView.postDelayed(new NewsRefreshRunnable(this), 1000L);
	}

	final void loadFirstPage() {
		// A plain load sets LoadingView status 0. If a_2.a returns false for the activity, it
		// shows a toast and sets status 1. During a pull refresh, the same case ends the header
		// and clears refreshing instead.
		if(!refreshing){
			loadingView.setLoadingStatus(0);
			if(getActivity()!=null&&!com.easemob.chatuidemo.utils.a_2.a(getActivity())){
				Toast.makeText(getActivity(), R.string.the_current_network,
						Toast.LENGTH_SHORT).show();
				loadingView.setLoadingStatus(1);
				return;
			}
		}else{
			if(getActivity()!=null&&!com.easemob.chatuidemo.utils.a_2.a(getActivity())){
				Toast.makeText(getActivity(), R.string.the_current_network,
						Toast.LENGTH_SHORT).show();
				refreshView.onHeaderRefreshComplete();
				refreshing=false;
				return;
			}
		}
		// page is reset only after the checks pass, so an early return leaves the load-more
		// position untouched.
		page = 1;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		final String url = baseUrl + "News/GetMyCollectNewsList";
		params.put("curPage", page);
		params.put("userId", userId);
		new com.loopj.android.http.AsyncHttpClient().get(url, params, new FirstPageResponseHandler(this));
	}

	final void loadNextPage() {
		// The early return clears loadingMore so a later load-more is not blocked, and it moves
		// page back by one.
		if(getActivity()!=null&&!com.easemob.chatuidemo.utils.a_2.a(getActivity())){
			loadingMore = false;
			page--;
			Toast.makeText(getActivity(), R.string.the_current_network,
					Toast.LENGTH_SHORT).show();
			return;
		}
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		final String url = baseUrl + "News/GetMyCollectNewsList";
		params.put("curPage", page);
		params.put("userId", userId);
		// page is sent unchanged here, so the caller must already have set the page it wants.
		new com.loopj.android.http.AsyncHttpClient().get(url, params, new NextPageResponseHandler(this));
	}


	public void setEditMode(boolean edit) {
		// Leaving edit mode drops every check; entering it keeps whatever states the adapter
		// already holds.
		if(!edit)
		newsAdapter.setCheckedStates(new HashMap<Integer, Boolean>());
		this.editMode = edit;
		newsAdapter.setEditable(edit);

	}

	public void setAllSelected(boolean selected) {
		// Keys run from 0 to informations.size()-1; with three rows, true gives {0:true, 1:true,
		// 2:true}.
		HashMap<Integer, Boolean> states = new HashMap<>();
		if (selected) {
			for (int i = 0; i < informations.size(); i++)
				states.put(i, true);
		} else {
			for (int i = 0; i < informations.size(); i++)
				states.put(i, false);
		}
		newsAdapter.setCheckedStates(states);
		newsAdapter.notifyDataSetChanged();
	}

	public void cancelSelectedCollections() {
		List<Integer> positionList = new ArrayList<>();
		// Checked rows are joined with commas in the map's iteration order. For example, checks
		// {0:true, 1:false, 2:true} over rows with ids 7, 8 and 9 send "7,9" and collect positions
		// 0 and 2.
		String newsIds = "";
		Iterator iter = newsAdapter.getCheckedStates().entrySet().iterator();
		while (iter.hasNext()) {
			java.util.Map.Entry<Integer, Boolean> entry = (java.util.Map.Entry<Integer, Boolean>) iter
					.next();
			int key = entry.getKey();
			boolean val = entry.getValue();
			if (val) {
				newsIds = newsIds + (newsIds.equals("") ? "" : ",")
						+ informations.get(key).getId();
				positionList.add(key);
			}
		}
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("userId", userId);
		params.put("newsId", newsIds);
		String url = baseUrl + "News/CancelNewsCollection";
		// positionList is handed to the response handler. With nothing checked, the post still
		// goes out with an empty newsId.
		new com.loopj.android.http.AsyncHttpClient().post(url, params, new CancelCollectionResponseHandler(this, positionList));
	}
}
