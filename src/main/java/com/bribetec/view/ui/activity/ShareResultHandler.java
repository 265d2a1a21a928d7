/*
 * Turns message codes 1 to 6 into toasts for authorization and share outcomes, except code 3,
 * which shows a progress dialog and starts platform authorization. Toasts use the application
 * context; codes outside 1 to 6 are ignored.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

class ShareResultHandler extends Handler {
	final UserDataActivity activity;
	ShareResultHandler(UserDataActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// 取消授权
			Toast.makeText(activity.getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
		} break;
		case 2: {
			// 授权出错
			Toast.makeText(activity.getApplicationContext(), "授权出错", Toast.LENGTH_SHORT).show();
		} break;
		case 3: {
			// 显示认证进度框并处理平台认证
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setMessage("认证中...");
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.show();

			// msg.obj must carry a Platform, or the cast throws.
			Platform platform = (Platform) msg.obj;
			activity.authorizePlatform(platform);
		} break;
		case 4: {
			// 取消分享
			Toast.makeText(activity.getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
		} break;
		case 5: {
			// 分享失败
			Toast.makeText(activity.getApplicationContext(), "分享错误", Toast.LENGTH_SHORT).show();
		} break;
		case 6: {
			// 分享成功
			Toast.makeText(activity.getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
		} break;
		}
	}
}
