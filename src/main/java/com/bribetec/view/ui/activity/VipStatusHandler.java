/*
 * Adapts VipPayActivity to the user's VIP status. When "isVip" is "1", the logo switches to the
 * renew icon and the head image, name, expiry text and "vipDay" become visible. In that case the
 * button also reads 我要续费. Otherwise these views stay as they were. A request failure shows a toast
 * and sets the loading view to status 1.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @description : 获取vip状态回调
 */
class VipStatusHandler extends JsonHttpResponseHandler {

	final VipPayActivity activity;

	VipStatusHandler(VipPayActivity activity) {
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

		if (response.optString("isVip").equals("1")) {
			activity.logoImage.setImageResource(R.drawable.icon_vip_renew);
			activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl
					+ response.optString("headIcon"), activity.headImage,
					activity.imageOptions);
			activity.publisherHeadLayout.setVisibility(View.VISIBLE);
			activity.nameText.setText(response.optString("name"));
			activity.vipNameLayout.setVisibility(View.VISIBLE);
			activity.expireText.setVisibility(View.VISIBLE);
			activity.timeText.setText(response.optString("vipDay"));
			activity.timeLayout.setVisibility(View.VISIBLE);
			activity.dredgeButton.setText("我要续费");
		}

		// Hiding the loading view outside the VIP check lets non-VIP users see the page as well.
		activity.loadingView.hide();
	}
}
