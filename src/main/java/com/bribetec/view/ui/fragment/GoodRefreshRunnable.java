/*
 * Flags the fragment as refreshing, then reloads page 1; the flag must be set first because
 * loadData branches on it.
 */
package com.bribetec.view.ui.fragment;

class GoodRefreshRunnable implements Runnable
{
	final GoodListRefreshListener listener;

	@Override
	public void run()
	{
		listener.fragment.refreshing = true;
        listener.fragment.loadData();
	}
	
	GoodRefreshRunnable( GoodListRefreshListener goodlistrefreshlistener )
	{
		super();
		listener = goodlistrefreshlistener;
	}
}
