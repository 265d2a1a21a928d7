/*
 * Turns the list's pull-to-refresh and load-more gestures into runnables posted on the fragment's
 * handler, each after 1000 ms.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.XListView;

class GoodListRefreshListener implements XListView.OnXListViewListener
{
	 final GoodListFragment fragment;

    @Override
    public void onRefresh() {
        // The fragment's handler is created in onCreateView before this listener is registered.
        fragment.handler.postDelayed( new GoodRefreshRunnable(this), 1000 );
    }

    @Override
    public void onLoadMore() {
        fragment.handler.postDelayed(new GoodLoadMoreRunnable(this), 1000);
    }
    GoodListRefreshListener(GoodListFragment goodlistfragment )
    {
        fragment = goodlistfragment;
       
        
    }
}
