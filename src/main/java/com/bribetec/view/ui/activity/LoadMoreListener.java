/*
 * Load-more callback for a news list that forwards its stored list view, adapter and pageType to
 * InformationActivity.loadMoreNews. Each instance is bound to one list and adapter pair, so every
 * call targets the list it was created for.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.adapter.InformationAdapter;
import com.bribetec.view.widget.AutoLoadListView;

class LoadMoreListener implements AutoLoadListView.OnLoadMoreListener
{
	final InformationActivity activity;
	final AutoLoadListView listView;
	final InformationAdapter adapter;
	final int pageType;
	LoadMoreListener(InformationActivity activity, AutoLoadListView listView,
			InformationAdapter adapter, int pageType) {		
		this.activity = activity;
		this.listView = listView;
		this.adapter = adapter;
		this.pageType = pageType;
	}

	@Override
	public void onLoadMore() {
		activity.loadMoreNews(listView, adapter, pageType);		
	}
	
}
