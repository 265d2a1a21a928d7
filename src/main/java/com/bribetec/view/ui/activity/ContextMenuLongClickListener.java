/*
 * Opens a view's context menu on long press after clearing the activity's isHeadClick flag.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

class ContextMenuLongClickListener implements View.OnLongClickListener {
	final UserDataActivity activity;
	ContextMenuLongClickListener(UserDataActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onLongClick(View v) {
		activity.isHeadClick = false;
		v.showContextMenu();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
