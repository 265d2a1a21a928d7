/*
 * Handles the server reply to an avatar upload for UserDataActivity. On a "success" result it
 * shows a points toast when the reply carries "integral", or a plain success toast when it does
 * not. It then copies the activity's avatarBitmap into both head image views. Any other result, or
 * a request failure, shows an error toast instead. Every path ends by dismissing the activity's
 * progressDialog, so that dialog must be set before the request is sent.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @description : 上传头像
 */
class AvatarUploadHandler extends JsonHttpResponseHandler {

	final UserDataActivity activity;

	AvatarUploadHandler(UserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		Toast.makeText(activity, R.string.connect_server_fail,
				Toast.LENGTH_SHORT).show();
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		// A missing "result" key gives "" from optString, so it is also treated as a failed
		// upload.
		if (response.optString("result").equals("success")) {
			if (!response.optString("integral").equals("")) {
				MyApplication.showGoldToast(activity,
						response.optString("integral") + "积分");
			} else {
				Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
			}
			activity.civHead.setImageBitmap(activity.avatarBitmap);
			activity.civRlHead.setImageBitmap(activity.avatarBitmap);
		} else {
			Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
		}

		activity.progressDialog.dismiss();
	}
}
