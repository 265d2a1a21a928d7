/*
 * Opens the detail activity for a tapped row, passing that row's id as the "goodId" extra; the row
 * is read from the adapter held by GoodListFragment at tap time.
 */
package com.bribetec.view.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.ui.activity.BodyDetailsActivity;

class GoodItemClickListener implements AdapterView.OnItemClickListener
{
	final GoodListFragment fragment;
	
	@Override
	public void onItemClick(
		AdapterView<?> parent,
		View view,
		int position,
		long id )
	{
		 Intent intent = new Intent(fragment.getActivity(), BodyDetailsActivity.class);
		 // Row positions run one ahead of adapter indexes here: position 1 looks up adapter item
		 // 0.
		 int index= position-1;
		 intent.putExtra("goodId",fragment.adapter.getBody( index ).getId());
	        fragment.startActivity(intent);
		
	}
	
	GoodItemClickListener( GoodListFragment goodlistfragment )
	{
		super();
		fragment = goodlistfragment;
	}
}
