/*
 * Runs the fragment's first-page load again when the loading view's retry action fires, with the
 * refreshing flag as it currently stands.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.LoadingView;

class GoodRetryClickListener implements LoadingView.OnRetryListener
{
	final GoodListFragment fragment;

	@Override
	public void onRetry()
	{
		fragment.loadData();
	}
	
	GoodRetryClickListener( GoodListFragment goodlistfragment )
	{
		super();
		fragment = goodlistfragment;
	}
}
