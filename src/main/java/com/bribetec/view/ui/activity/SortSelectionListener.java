/*
 * Passes each distance reported through NearbyProductMapFragment's DistanceListener unchanged to
 * ProductSortListActivity.applyDistance.
 */
package com.bribetec.view.ui.activity;

class SortSelectionListener
	implements com.bribetec.view.ui.fragment.NearbyProductMapFragment.DistanceListener
{

	final ProductSortListActivity activity;

	@Override
	public void onDistanceChanged(String s)
	{
		activity.applyDistance(s);
	}

	SortSelectionListener(ProductSortListActivity productsortlistactivity)
	{
		activity = productsortlistactivity;
	}
}
