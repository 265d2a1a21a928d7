/*
 * Click listener that closes the classify activity's popup whenever the view it is attached to is
 * clicked.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
	private final EightClassifyActivity activity;

	ActivityClickListener(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
	}
}
