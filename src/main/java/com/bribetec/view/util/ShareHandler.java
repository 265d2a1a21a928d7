/*
 * Turns share outcomes posted by ShareListener into user feedback on the handler's thread. Message
 * 1 means cancelled, 2 means error, and 3 means completed, with the Platform in msg.obj. On
 * completion it may request points from the server using the taskType that ShareHelper stored when
 * share was called, and it passes the reply to ShareCallback.
 */
package com.bribetec.view.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class ShareHandler extends Handler {
	final ShareHelper helper;

	ShareHandler(ShareHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(helper.context, "分享取消", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(helper.context, "分享错误", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			String uid = SharedPrefs.getString(helper.context, "userId", "");
			String isLogin = SharedPrefs.getString(helper.context, "isLogin", "");
			// Points are requested only when isLogin is non-empty and taskType is "0"; every other
			// combination just shows the success toast.
			if (isLogin.equals("")) {
				Toast.makeText(helper.context, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				if (helper.taskType.equals("")) {
					Toast.makeText(helper.context, "分享成功", Toast.LENGTH_SHORT)
							.show();
				} else if (helper.taskType.equals("0")) {
					String taskName = "";
					Platform p = (Platform) msg.obj;
					// Maps the platform's name to the server task name; a platform outside these
					// five leaves taskName empty, and the request is still sent.
					if (p.getName().equals("QZone")) {
						taskName = "share_qzone";
					} else if (p.getName().equals("QQ")) {
						taskName = "share_qq";
					} else if (p.getName().equals("SinaWeibo")) {
						taskName = "microblog";
					} else if (p.getName().equals("Wechat")) {
						taskName = "wechat_friends";
					} else if (p.getName().equals("WechatMoments")) {
						taskName = "circle_friends";
					}

					RequestParams params = new RequestParams();
					params.put("userId", uid);
					params.put("taskName", taskName);

					AsyncHttpClient client = new AsyncHttpClient();
					// The GET carries userId and taskName as query parameters, and ShareCallback
					// handles the reply asynchronously.
					client.get(ServerUrls.apiBaseUrl + "User/SharedForIntegral",
							params, new ShareCallback(this));
				} else {
					Toast.makeText(helper.context, "分享成功", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;
		}
	}
}
