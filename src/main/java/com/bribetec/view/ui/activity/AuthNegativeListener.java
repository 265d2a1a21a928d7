/*
 * Negative-button handler for a dialog in MySpreadActivity. It only dismisses the dialog and never
 * uses the activity it holds.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class AuthNegativeListener implements DialogInterface.OnClickListener {
	final MySpreadActivity activity;

	AuthNegativeListener(MySpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
