/*
 * Handles a tap on a row of the followed-publisher list. Outside edit mode it opens
 * PublisherActivity with that row's publisher id. In edit mode it toggles the row's check box and
 * records the result in PersAdapter's shared checked-state map, keyed by position. It then brings
 * the activity's select-all box and delete controls in line with that map.
 */
package com.bribetec.view.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.R;
import com.bribetec.view.adapter.PersAdapter;
import com.bribetec.view.ui.activity.MyAttentionActivity;
import com.bribetec.view.ui.activity.PublisherActivity;

/** 编辑模式下勾选发布者，否则打开发布者页面 */
class PersItemClickListener implements AdapterView.OnItemClickListener {
	final PersListFragment fragment;

	PersItemClickListener(PersListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast means the fragment must be hosted by MyAttentionActivity, whose editing flag
		// picks the branch.
		MyAttentionActivity activity = (MyAttentionActivity) fragment.getActivity();
		if (!activity.editing) {
			fragment.startActivity(new Intent(activity, PublisherActivity.class).putExtra("publisherId", fragment.adapter.getPerson(position).getId()));
			return;
		}
		PersAdapter.PersHolder holder = (PersAdapter.PersHolder) view.getTag();
		holder.checkBox.toggle();
		PersAdapter.getCheckedStates().put(position, holder.checkBox.isChecked());
		// All rows count as checked only when every person has an entry and none is false. With 3
		// persons and entries {0:true, 1:true} the size test fails, so select-all stays off.
		boolean allChecked = PersAdapter.getCheckedStates().size() == fragment.persons.size()
				&& !PersAdapter.getCheckedStates().containsValue(false);
		// The select-all box is touched only when its state must change, and its tag is set to
		// "no_refresh" right before.
		if (activity.selectAllCheckBox.isChecked() != allChecked) {
			activity.selectAllCheckBox.setTag("no_refresh");
			activity.selectAllCheckBox.setChecked(allChecked);
		}
		// Any true entry makes the delete image and text active and callLayout clickable; with
		// none, they go back to the inactive look.
		boolean anyChecked = PersAdapter.getCheckedStates().containsValue(true);
		activity.deleteImage.setBackgroundResource(anyChecked ? R.drawable.laji3 : R.drawable.laji);
		activity.deleteText.setTextColor(fragment.getResources().getColor(anyChecked ? R.color.darkblue : R.color.tab_normal));
		activity.callLayout.setClickable(anyChecked);
	}
}
