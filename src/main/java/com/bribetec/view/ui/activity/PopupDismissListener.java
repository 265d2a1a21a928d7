/*
 * When the activity's popup window is dismissed, it shows the down arrow and hides the up arrow,
 * which resets the indicator.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final EightClassifyActivity activity;

	PopupDismissListener(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.downArrow.setVisibility(View.VISIBLE);
		activity.upArrow.setVisibility(View.GONE);
	}
}
