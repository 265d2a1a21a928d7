/*
 * Handles the reply to saving the selection held in newValue. Success stores it as selectedIds,
 * closes the popup and quickmark container, and shows a points or plain confirmation. Rejection
 * keeps the popup open with the old selectedIds, and a network failure shows the connection toast.
 * Every path dismisses the progress dialog.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class ProfileUpdateHandler extends com.loopj.android.http.JsonHttpResponseHandler  {
	final UserDataActivity activity;
	final String newValue;
	ProfileUpdateHandler(UserDataActivity activity, String newValue) {
		this.activity = activity;
		this.newValue = newValue;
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
			// selectedIds changes only after the server accepts, so a rejected save keeps the
			// earlier value.
			activity.selectedIds = newValue;
			activity.progressDialog.dismiss();
			activity.popupWindow.dismiss();
			activity.quickmarkContainer.setVisibility(View.GONE);
			if (!response.optString("integral").equals("")) {
				MyApplication.showGoldToast(activity, response.optString("integral") + "积分");
			} else {
				Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
			activity.progressDialog.dismiss();
		}
	}
}
