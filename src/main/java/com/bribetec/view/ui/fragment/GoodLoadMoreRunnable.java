/*
 * Starts the next-page request unless one is already pending, and raises the fragment's page
 * counter first so that loadMore asks for the following page.
 */
package com.bribetec.view.ui.fragment;

class GoodLoadMoreRunnable implements Runnable
{
	final GoodListRefreshListener listener;

	@Override
	public void run()
	{
		if ( !listener.fragment.loadingMore )
        {
            listener.fragment.loadingMore = true;
            // E.g. after page 1 is shown, this makes currentPage 2.
            listener.fragment.currentPage ++ ;
            listener.fragment.loadMore();
        }
	}
	
	GoodLoadMoreRunnable( GoodListRefreshListener goodlistrefreshlistener )
	{
		super();
		listener = goodlistrefreshlistener;
	}
}
