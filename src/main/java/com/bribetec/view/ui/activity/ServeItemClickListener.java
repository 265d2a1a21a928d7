/*
 * Toggles a service item's selection on click, with status "1" meaning selected and "0" not, while
 * selectedCount caps selections at three.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bribetec.view.models.Serve;

class ServeItemClickListener implements AdapterView.OnItemClickListener {
	final UserDataActivity activity;
	ServeItemClickListener(UserDataActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With 3 selected, tapping a selected item still drops the count to 2, while tapping an
		// unselected one only gets the limit toast.
		if (activity.serveAdapter.getItem(position).getStatus().equals("1")) {
			activity.selectedCount--;
			activity.serveList.get(position).setStatus("0");
			activity.serveAdapter.updateData(activity.serveList);
		} else if (activity.selectedCount == 3) {
			Toast.makeText(activity, "最多只能选3项", Toast.LENGTH_SHORT).show();
		} else {
			activity.selectedCount++;
			activity.serveList.get(position).setStatus("1");
			activity.serveAdapter.updateData(activity.serveList);
		}
	}
}
