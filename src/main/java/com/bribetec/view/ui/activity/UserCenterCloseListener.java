/*
 * Dialog button handler that only dismisses the dialog, with no other effect on the user centre.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class UserCenterCloseListener implements DialogInterface.OnClickListener {
	final UserCenterActivity activity;
	UserCenterCloseListener(UserCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
