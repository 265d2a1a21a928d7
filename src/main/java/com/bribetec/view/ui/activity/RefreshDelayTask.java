/*
 * Runnable posted by PullRefreshListener that calls refreshNewsList with that listener's pull
 * view, list view, adapter, mode and loading view.
 */
package com.bribetec.view.ui.activity;

class RefreshDelayTask implements Runnable
{
	final PullRefreshListener owner;
	RefreshDelayTask(PullRefreshListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshNewsList(owner.pullRefreshView, owner.listView, owner.adapter, 
				owner.mode, owner.loadingView);		
	}
	
}
