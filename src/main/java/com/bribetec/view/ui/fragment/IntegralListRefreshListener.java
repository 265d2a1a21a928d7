/*
 * Turns the list's pull-to-refresh and load-more gestures into IntegralRefreshRunnable and
 * IntegralLoadMoreRunnable, posted on the fragment's handler after 1000 ms each.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.XListView;

class IntegralListRefreshListener implements XListView.OnXListViewListener
{
	 final IntegralListFragment fragment;

    @Override
    public void onRefresh() {
        fragment.handler.postDelayed( new IntegralRefreshRunnable(this), 1000 );
    }

    @Override
    public void onLoadMore() {
        // Repeated load-more posts are filtered later by the loadingMore check in the runnable.
        fragment.handler.postDelayed(new IntegralLoadMoreRunnable(this), 1000);
    }
    IntegralListRefreshListener(IntegralListFragment integralListFragment )
    {
        fragment = integralListFragment;
       
        
    }
}
