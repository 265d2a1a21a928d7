/*
 * Callback for a two-entry QQ share list. It closes the list dialog and passes the chosen target's
 * label and the stored position string to MySpreadActivity.shareProduct.
 */
package com.bribetec.view.ui.activity;

import android.app.Dialog;

import com.bribetec.view.widget.ListDialog;

class QqShareListener implements ListDialog.ItemClickCallback {
	final MySpreadActivity activity;
	final String position;
	final ListDialog listDialog;

	QqShareListener(MySpreadActivity activity, String position, ListDialog listDialog) {
		this.activity = activity;
		this.position = position;
		this.listDialog = listDialog;
	}

	@Override
	public void onItemChosen(int which, Dialog dialog) {
		listDialog.dismiss();
		// Index 0 picks QQ friends; any other index picks QQ Zone.
		activity.shareProduct(which == 0 ? "QQ好友" : "QQ空间", position);
	}
}
