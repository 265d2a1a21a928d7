/*
 * Applies a nickname change once the server accepts it: both nickname labels are updated and the
 * value is saved under the "nickname" preference key. Success shows a points toast when integral
 * is present and a plain confirmation otherwise; rejection and network failure leave the labels
 * unchanged. Each path dismisses the progress dialog.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONObject;

class NicknameUpdateHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final UserDataActivity activity;
	final String nickname;
	NicknameUpdateHandler(UserDataActivity activity, String nickname) {
		this.activity = activity;
		this.nickname = nickname;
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
			if (!response.optString("integral").equals("")) {
				MyApplication.showGoldToast(activity, response.optString("integral") + "积分");
			} else {
				Toast.makeText(activity, "修改昵称成功", Toast.LENGTH_SHORT).show();
			}
			// Labels and preference are written only on success, so they change only after the
			// server confirms.
			activity.tvName.setText(nickname);
			activity.tvRlName.setText(nickname);
			SharedPrefs.putString(activity, "nickname", nickname);
		} else {
			Toast.makeText(activity, "修改昵称失败", Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
	}
}
