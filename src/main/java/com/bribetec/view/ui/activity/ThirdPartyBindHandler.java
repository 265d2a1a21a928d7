/*
 * Handles the reply to binding a third-party account for the given platform. On success the
 * matching row's label reads as verified in red and the row is disabled, then a points or plain
 * toast follows. Rejection and network failure only show a toast. Every path dismisses the
 * progress dialog.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class ThirdPartyBindHandler extends com.loopj.android.http.JsonHttpResponseHandler  {
	final UserDataActivity activity;
	final Platform platform;
	ThirdPartyBindHandler(UserDataActivity activity, Platform platform) {
		this.activity = activity;
		this.platform = platform;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		activity.progressDialog.dismiss();
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (response.optString("result").equals("success")) {
			// Names are compared exactly; a platform other than QQ, Wechat or SinaWeibo changes no
			// row but still gets the success toast.
			if (platform.getName().equals("QQ")) {
				activity.tvQq.setText("已认证");
				activity.tvQq.setTextColor(activity.getResources().getColor(R.color.red));
				// Disabling the row stops it from taking clicks, so the same account can't be
				// bound again from here.
				activity.rlQqBind.setEnabled(false);
			} else if (platform.getName().equals("Wechat")) {
				activity.tvWechat.setText("已认证");
				activity.tvWechat.setTextColor(activity.getResources().getColor(R.color.red));
				activity.rlWechat.setEnabled(false);
			} else if (platform.getName().equals("SinaWeibo")) {
				activity.tvMicroblog.setText("已认证");
				activity.tvMicroblog.setTextColor(activity.getResources().getColor(R.color.red));
				activity.rlMicroblog.setEnabled(false);
			}
			if (!response.optString("integral").equals("")) {
				MyApplication.showGoldToast(activity, response.optString("integral") + "积分");
			} else {
				Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
	}
}
