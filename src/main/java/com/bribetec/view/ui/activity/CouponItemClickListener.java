/*
 * Opens the detail screen for a tapped coupon and passes its id as ticketId.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CouponItemClickListener implements AdapterView.OnItemClickListener {

	private final CouponActivity activity;

	CouponItemClickListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is shifted down by one before the lookup, e.g. row 1 opens coupon 0.
		activity.startActivity(new Intent(activity, CouponDescActivity.class)
				.putExtra("ticketId", activity.couponAdapter.getCoupon(position - 1).getId()));
	}
}
