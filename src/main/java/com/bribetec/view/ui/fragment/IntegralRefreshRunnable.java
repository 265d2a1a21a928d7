/*
 * Flags the fragment as refreshing before reloading page 1, so loadData and
 * IntegralFirstPageHandler report through the refresh gesture instead of the loading view.
 */
package com.bribetec.view.ui.fragment;

class IntegralRefreshRunnable implements Runnable
{

    final IntegralListRefreshListener listener;
	
	@Override
	public void run()
	{
		listener.fragment.refreshing = true;
        listener.fragment.loadData();
		
	}
	
    IntegralRefreshRunnable(IntegralListRefreshListener integralListRefreshListener )
    {
        super();
        listener = integralListRefreshListener;
    }
}
