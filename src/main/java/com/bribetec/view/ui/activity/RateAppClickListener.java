/*
 * Dialog button handler that closes the dialog and opens WebViewActivity on an app rating page,
 * passing the page address under "url" and the screen title under "titleName".
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class RateAppClickListener implements DialogInterface.OnClickListener {
	final UserCenterActivity activity;
	RateAppClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent i = new Intent(activity, WebViewActivity.class);
		i.putExtra("url", "http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
		i.putExtra("titleName", "软件评分");
		activity.startActivity(i);
	}
}
