/*
 * Turns share-SDK callbacks into messages on the activity's handler, so the outcome is handled
 * there instead of inside the SDK callback: cancel posts 4, error posts 5, complete posts 6.
 */
package com.bribetec.view.ui.activity;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
	final UserDataActivity activity;
	ShareActionListener(UserDataActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		// These codes line up with the cancel, error and success toasts in ShareResultHandler.
		msg.what = 4;
		activity.handler.sendMessage(msg);
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		Message msg = new Message();
		msg.what = 6;
		activity.handler.sendMessage(msg);
	}
	@Override
	public void onError(Platform platform, int action, Throwable result) {
		Message msg = new Message();
		msg.what = 5;
		activity.handler.sendMessage(msg);
	}
}
