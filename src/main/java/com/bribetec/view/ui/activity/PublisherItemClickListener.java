/*
 * Opens PublisherActivity for the tapped row, sending the id of the Pers at that adapter position
 * as the "publisherId" extra.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PublisherItemClickListener implements AdapterView.OnItemClickListener {
	private final FinanceBrokerActivity activity;

	PublisherItemClickListener(final FinanceBrokerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, PublisherActivity.class);
		// The lookup uses the raw row position, so the adapter's current items decide which id is
		// sent.
		intent.putExtra("publisherId", activity.adapter.getPers(position).getId());
		activity.startActivity(intent);
	}
}
