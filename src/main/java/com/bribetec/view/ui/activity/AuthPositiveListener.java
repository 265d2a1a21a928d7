/*
 * Positive button of a dialog shown from MySpreadActivity: it closes the dialog first, then opens
 * VipPayActivity from that activity.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class AuthPositiveListener implements DialogInterface.OnClickListener {
	final MySpreadActivity activity;

	AuthPositiveListener(MySpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, VipPayActivity.class));
	}
}
