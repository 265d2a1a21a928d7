/*
 * Retry action for a news list's loading view, which sets the status to 0 and then chooses a
 * request from activity state. If loaded is true, set by InfoRefreshResponseHandler after a failed
 * or empty refresh, it clears the flag and refreshes with currentPage as the mode. Otherwise
 * currentPage 0 loads the main news list and any other value loads the list for that type.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.adapter.InformationAdapter;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

class LoadingRetryListener implements LoadingView.OnRetryListener
{
	final InformationActivity activity;
	final PullToRefreshView pullRefreshView;
	final LoadingView loadingView;
	final InformationAdapter adapter;
	final AutoLoadListView listView;
	LoadingRetryListener(InformationActivity activity,
			LoadingView loadingView,
			PullToRefreshView pullRefreshView,
			AutoLoadListView listView, InformationAdapter adapter) {
		this.activity = activity;
		this.loadingView = loadingView;
		this.pullRefreshView = pullRefreshView;
		this.listView = listView;
		this.adapter = adapter;
	}
	@Override
	public void onRetry() {
		loadingView.setLoadingStatus(0);// loading
		if(activity.loaded)
		{
			activity.loaded = false;
			activity.refreshNewsList(pullRefreshView, listView, adapter, activity.currentPage,
					loadingView);
		}
		else
		{
			if(activity.currentPage==0)
			{
				activity.loadNewsList(listView, adapter, loadingView);
			}
			else
			{
				activity.loadNewsListByType(listView, adapter, activity.currentPage, loadingView);
			}
		}
	}
	
}
