/*
 * Calls com.easemob.chatuidemo.utils.a_2.a with ProductSortListActivity; on false it shows the
 * the_current_network toast and stops, otherwise it starts a nearby search in the map fragment and
 * a reload in the list fragment.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

class NetworkCheckRunnable
	implements Runnable
{

	final ProductSortListActivity activity;

	@Override
	public void run()
	{
		if (!com.easemob.chatuidemo.utils.a_2.a(activity))
		{
			Toast.makeText(activity, com.bribetec.view.R.string.the_current_network, Toast.LENGTH_SHORT).show();
			return;
		} else
		{
			activity.mapFragment.searchNearbyProducts();
			activity.listFragment.loadingView.setLoadingStatus(0);
			activity.listFragment.loadProducts();
			return;
		}
	}

	NetworkCheckRunnable(ProductSortListActivity productsortlistactivity)
	{
		activity = productsortlistactivity;
	}
}
