/*
 * Handles taps on collected news rows and reads the edit state from the host MyAttentionActivity.
 * In edit mode it keeps NewsAdapter's shared check map, the select-all box and the delete controls
 * in step with each row's check box.
 */
package com.bribetec.view.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.R;
import com.bribetec.view.adapter.NewsAdapter;
import com.bribetec.view.ui.activity.MyAttentionActivity;
import com.bribetec.view.ui.activity.NewsDetailActivity;

/**
 * In edit mode a tap toggles the row's check, otherwise it opens the news.
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final CollectedNewsFragment fragment;

	NewsItemClickListener(CollectedNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyAttentionActivity activity = (MyAttentionActivity) fragment.getActivity();
		if (!activity.editing) {
			Intent intent = new Intent(activity, NewsDetailActivity.class);
			// The news id comes from the adapter's item at the tapped position.
			intent.putExtra("newsId", fragment.newsAdapter.getInformation(position).getId());
			fragment.startActivity(intent);
			return;
		}
		NewsAdapter.NewsHolder holder = (NewsAdapter.NewsHolder) view.getTag();
		holder.checkBox.toggle();
		// The map records every row ever toggled and stores false for unchecked rows rather than
		// removing them.
		NewsAdapter.getCheckedStates().put(position, holder.checkBox.isChecked());
		if (!holder.checkBox.isChecked()) {
			if (activity.selectAllCheckBox.isChecked()) {
				// Both changes this method makes to the select-all box are preceded by the
				// "no_refresh" tag.
				activity.selectAllCheckBox.setTag("no_refresh");
				activity.selectAllCheckBox.setChecked(false);
			}
		} else if (NewsAdapter.getCheckedStates().size() == fragment.informations.size()
				&& !NewsAdapter.getCheckedStates().containsValue(false)) {
			// Select-all turns on only when the map has an entry for every row and none of them is
			// false. With three rows, {0:true, 1:true, 2:true} turns it on, but {0:true, 1:true}
			// does not, because row 2 was never tapped.
			activity.selectAllCheckBox.setTag("no_refresh");
			activity.selectAllCheckBox.setChecked(true);
		}
		// The delete controls become active (laji3, darkblue, clickable) when at least one row is
		// checked, and inactive otherwise.
		boolean any = NewsAdapter.getCheckedStates().containsValue(true);
		activity.deleteImage.setBackgroundResource(any ? R.drawable.laji3 : R.drawable.laji);
		activity.deleteText.setTextColor(activity.getResources().getColor(any ? R.color.darkblue : R.color.tab_normal));
		activity.callLayout.setClickable(any);
	}
}
