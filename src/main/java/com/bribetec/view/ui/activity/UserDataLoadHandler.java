/*
 * Fills UserDataActivity's profile from the user data reply: names, phone, both avatars, the four
 * binding rows and the sex checkbox, then hides the loading view. The "headIcon" path, prefixed
 * with ServerUrls.backupApiBaseUrl, feeds both avatar views and avatarBitmap. AvatarUploadHandler
 * later writes avatarBitmap back into those views. A request failure shows a toast and sets the
 * loading view to status 1.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @description : 加载用户数据处理
 */
class UserDataLoadHandler extends JsonHttpResponseHandler {

	final UserDataActivity activity;

	UserDataLoadHandler(UserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		Toast.makeText(activity, R.string.connect_server_fail,
			Toast.LENGTH_SHORT).show();
		activity.loadingView.setLoadingStatus(1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		activity.tvName.setText(response.optString("nickName"));
		activity.tvRlName.setText(response.optString("nickName"));
		activity.tvUserId.setText(response.optString("phone"));
		activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl
			 + response.optString("headIcon"), activity.civHead,
			activity.imageLoaderOptions);
		activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl
			+ response.optString("headIcon"), activity.civRlHead,
			activity.imageLoaderOptions);
		// loadImageSync blocks until the bitmap is loaded and returns it, whereas displayImage
		// fills its view asynchronously.
		activity.avatarBitmap = activity.imageLoader.loadImageSync(ServerUrls.backupApiBaseUrl
				+ response.optString("headIcon"));
		activity.selectedIds = response.optString("server");

		// Each binding row follows the same rule. "1" shows 已认证 in red and disables the row. Any
		// other value, including a missing key, shows 未认证 in grey3 and keeps the row tappable.
		if (response.optString("qqBinding").equals("1")) {
			activity.tvQq.setText("已认证");
			activity.tvQq.setTextColor(activity.getResources().getColor(
				R.color.red));
			activity.rlQqBind.setEnabled(false);
		} else {
			activity.tvQq.setText("未认证");
			activity.tvQq.setTextColor(activity.getResources().getColor(
				R.color.grey3));
			activity.rlQqBind.setEnabled(true);
		}

		if (response.optString("weChatBinding").equals("1")) {
			activity.tvWechat.setText("已认证");
			activity.tvWechat.setTextColor(activity.getResources().getColor(
				R.color.red));
			activity.rlWechat.setEnabled(false);
		} else {
			activity.tvWechat.setText("未认证");
			activity.tvWechat.setTextColor(activity.getResources().getColor(
				R.color.grey3));
			activity.rlWechat.setEnabled(true);
		}

		if (response.optString("microBlog").equals("1")) {
			activity.tvMicroblog.setText("已认证");
			activity.tvMicroblog.setTextColor(activity.getResources()
				.getColor(R.color.red));
			activity.rlMicroblog.setEnabled(false);
		} else {
			activity.tvMicroblog.setText("未认证");
			activity.tvMicroblog.setTextColor(activity.getResources()
				.getColor(R.color.grey3));
			activity.rlMicroblog.setEnabled(true);
		}

		if (response.optString("email").equals("1")) {
			activity.tvMail.setText("已认证");
			activity.tvMail.setTextColor(activity.getResources().getColor(
				R.color.red));
			activity.rlEmail.setEnabled(false);
		} else {
			activity.tvMail.setText("未认证");
			activity.tvMail.setTextColor(activity.getResources().getColor(
				R.color.grey3));
			activity.rlEmail.setEnabled(true);
		}
		
		// "1" unchecks the box and every other value checks it.
		if (response.optString("sex").equals("1")) {
			activity.sexCheckBox.setChecked(false);
		} else {
			activity.sexCheckBox.setChecked(true);
		}

		activity.loadingView.hide();

		// Setting task to null before showing the popups means they appear only after the first
		// successful load, not after later reloads.
		if (activity.task != null && activity.task.equals("like")) {
			activity.task = null;
			activity.showServePopup();
			activity.showPopupWindow();
		}
	}
}
