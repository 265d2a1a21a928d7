/*
 * Dialog button handler that does nothing but dismiss the dialog, leaving the rating page
 * unopened.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class RateAppDismissListener implements DialogInterface.OnClickListener {
	final UserCenterActivity activity;
	RateAppDismissListener(UserCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
