/*
 * Runs the fragment's first-page load again when the loading view's retry action fires, for
 * example after a failed or offline first load.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.widget.LoadingView;

class IntegralRetryClickListener implements LoadingView.OnRetryListener
{
	final IntegralListFragment fragment;

	@Override
	public void onRetry()
	{
		fragment.loadData();
	}
	
	IntegralRetryClickListener( IntegralListFragment integralListFragment )
	{
		super();
		fragment = integralListFragment;
	}
}
