/*
 * Pull-down refresh trigger for a news list that carries the list's views, adapter and mode. On
 * each pull it posts a RefreshDelayTask to the activity's handler to run 2000 ms later, and that
 * task reads these fields back to call refreshNewsList. Unlike the comment screen, no progress
 * dialog is shown here before the delay.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.adapter.InformationAdapter;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

class PullRefreshListener implements PullToRefreshView.OnHeaderRefreshListener
{
	final InformationActivity activity;
	final PullToRefreshView pullRefreshView;
	final AutoLoadListView listView;
	final InformationAdapter adapter;
	final int mode;
	final LoadingView loadingView;
	PullRefreshListener(InformationActivity activity,
			PullToRefreshView pullRefreshView, AutoLoadListView listView,
			InformationAdapter adapter, int mode, LoadingView loadingView) {
		super();
		this.activity = activity;
		this.pullRefreshView = pullRefreshView;
		this.listView = listView;
		this.adapter = adapter;
		this.mode = mode;
		this.loadingView = loadingView;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		activity.handler.postDelayed(new RefreshDelayTask(this), 2000);
	}
	
}
