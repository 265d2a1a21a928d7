/*
 * Opens NewsDetailActivity for a tapped news row, passing the adapter item's id as the "newsId"
 * extra.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.adapter.InformationAdapter;

class NewsItemClickListener implements AdapterView.OnItemClickListener
{
	final InformationActivity activity;
	final InformationAdapter adapter;
	NewsItemClickListener(InformationActivity activity,
			InformationAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		// On page 0 the row at position 0 opens nothing and position n maps to adapter item n-1,
		// so tapping position 3 opens item 2. Other pages map positions directly.
		if(activity.currentPage==0)
		{
			if(position==0)
			{
				return;
			}
			intent.putExtra("newsId", adapter.getInformation(position-1).getId());
		}
		else
		{
			intent.putExtra("newsId", adapter.getInformation(position+0).getId());
		}
		activity.startActivity(intent);
		
	}
	
}
