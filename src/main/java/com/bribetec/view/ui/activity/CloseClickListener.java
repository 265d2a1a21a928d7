/*
 * Close button handler that only finishes BillDetailsActivity, returning to the screen beneath it
 * on the back stack.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

/**
 * @description : 关闭按钮监听器
 */
class CloseClickListener implements View.OnClickListener {

	final BillDetailsActivity activity;

	CloseClickListener(BillDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
