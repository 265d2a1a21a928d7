/*
 * Dialog button handler that closes the dialog and opens the PublisherMaterial screen from the
 * user centre.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开出版商资料填写监听
 */
class OpenPublisherMaterialListener implements DialogInterface.OnClickListener {
	final UserCenterActivity activity;
	OpenPublisherMaterialListener(UserCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing first keeps the dialog from still showing on the user-centre screen.
		dialog.dismiss();
		Intent publisherMaterialIntent = new Intent(activity, PublisherMaterial.class);
		activity.startActivity(publisherMaterialIntent);
	}
}
