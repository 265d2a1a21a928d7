/*
 * Closes the activity's popup window and hides quickmarkContainer together, the same pair
 * ProfileUpdateHandler closes after a successful save.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
	final UserDataActivity activity;
	PopupCloseClickListener(UserDataActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.quickmarkContainer.setVisibility(View.GONE);
	}
}
