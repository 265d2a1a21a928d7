/*
 * Cancelling the load dialog on PublishCompile clears locating, so PublishDataResponseHandler
 * ignores a reply arriving afterwards, and then dismisses the dialog.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class PublishLoadCancelListener
	implements android.content.DialogInterface.OnCancelListener
{

	final PublishCompile activity;

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.locating = false;
		activity.progressDialog.dismiss();
	}

	PublishLoadCancelListener(PublishCompile publishcompile)
	{
		activity = publishcompile;
	}
}
