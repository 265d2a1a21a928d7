/*
 * Turns ShareSDK's platform callbacks into Handler messages for the owning ShareHelper: 1 for
 * cancel, 2 for error and 3 for completion with the Platform attached. The toasts and any
 * follow-up request therefore run on the handler's thread, whatever thread calls this listener.
 */
package com.bribetec.view.util;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareListener implements PlatformActionListener {
	final ShareHelper helper;

	ShareListener(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 1;
		helper.handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		Message msg = new Message();
		msg.what = 3;
		// ShareHandler reads the platform name from obj to pick the server task name.
		msg.obj = platform;
		helper.handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		msg.what = 2;
		helper.handler.sendMessage(msg);
	}

}
