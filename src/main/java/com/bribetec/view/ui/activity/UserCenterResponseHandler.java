/*
 * Turns a profile reply into the user-centre header: coupon and point counts, nickname, comment,
 * sex and VIP icons, notice text and head image, and saves isVip and headIcon to preferences. A
 * network failure or a missing required field puts the header into the error state. The head image
 * is loaded through HeadImageLoadListener, which gets this handler to reach the activity.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the user-centre header from the profile JSON. Both callbacks end with the progress dialog
 * dismissed.
 */
class UserCenterResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final UserCenterActivity activity;
	UserCenterResponseHandler(UserCenterActivity activity) {
		this.activity = activity;
	}
	/**
	 * This is the failure callback. It resets the header to its error state and shows the
	 * connection-failure toast.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.couponText.setVisibility(View.GONE);
		activity.scoreText.setVisibility(View.GONE);
		activity.nicknameText.setText("加载出错");
		activity.sexIcon.setVisibility(View.GONE);
		activity.vipIcon.setVisibility(View.GONE);
		activity.headImage.setBackgroundResource(R.drawable.head_default);
		activity.headImage.setTag("");
		activity.progressDialog.dismiss();
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// Counts are made visible before parsing; if a read throws, the catch hides them
			// again.
			activity.couponText.setVisibility(View.VISIBLE);
			activity.scoreText.setVisibility(View.VISIBLE);
			// Counts arrive as strings; getString throws JSONException on a missing key, which the
			// catch turns into the error state.
			int couponCount	= Integer.parseInt(response.getString("couponCount"));
			int integral	= Integer.parseInt(response.getString("integral"));
			// Positive counts get a plus sign and others three spaces: 12 shows "+12", 0 shows "
			// 0".
			activity.couponText.setText((couponCount > 0 ? "+" : "   ") + couponCount);
			activity.scoreText.setText((integral > 0 ? "+" : "   ") + integral);
			activity.nicknameText.setText(response.getString("nickName"));
			// optString lets a missing hasNewComment just hide the icon, whereas sex, vip, notice
			// and headIcon use getString and fail the whole reply when absent.
			if (response.optString("hasNewComment").equals("1")) {
				activity.commentIcon.setVisibility(View.VISIBLE);
			} else {
				activity.commentIcon.setVisibility(View.GONE);
			}
			// sex "1" picks the wom icon and any other value the man icon.
			if (response.getString("sex").equals("1")) {
				activity.sexIcon.setImageResource(R.drawable.wom);
			} else {
				activity.sexIcon.setImageResource(R.drawable.man);
			}
			activity.sexIcon.setVisibility(View.VISIBLE);
			// The VIP icon shows only with a saved non-empty publisherId, icon_yvip for vip "1"
			// and icon_nvip otherwise; vip is still read and saved below for every user, so a
			// missing vip fails either way.
			if (!SharedPrefs.getString(activity, "publisherId", "").equals("")) {
				if (response.getString("vip").equals("1")) {
					activity.vipIcon.setImageResource(R.drawable.icon_yvip);
				} else {
					activity.vipIcon.setImageResource(R.drawable.icon_nvip);
				}
				activity.vipIcon.setVisibility(View.VISIBLE);
			} else {
				activity.vipIcon.setVisibility(View.GONE);
			}
			SharedPrefs.putString(activity, "isVip", response.getString("vip"));
			activity.noticeText.setText(response.getString("notice"));
			// Loads only when headIcon is non-empty and differs from the tag holding the last
			// shown path; tag "a.png" with headIcon "a.png" skips the reload. getTag() must not be
			// null, which the error paths and HeadImageLoadListener keep by setting "" or a path.
			if (!response.getString("headIcon").equals("") && !activity.headImage.getTag().toString().equals(response.getString("headIcon"))) {
				final String headIcon = response.getString("headIcon");
				// The listener gets the raw path, not the full URL, so the tag it sets matches the
				// next comparison.
				activity.imageLoader.loadImage(ServerUrls.backupApiBaseUrl + response.getString("headIcon"), activity.imageOptions, new HeadImageLoadListener(this, headIcon));
			}
			// headIcon is saved even when the load is skipped or later fails.
			SharedPrefs.putString(activity, "headIcon", response.getString("headIcon"));
		}catch(JSONException e){
			e.printStackTrace();
			// This error state mirrors onFailure but ends with the data-error toast instead of the
			// connection one.
			activity.couponText.setVisibility(View.GONE);
			activity.scoreText.setVisibility(View.GONE);
			activity.nicknameText.setText("加载出错");
			activity.sexIcon.setVisibility(View.GONE);
			activity.vipIcon.setVisibility(View.GONE);
			activity.headImage.setBackgroundResource(R.drawable.head_default);
			activity.headImage.setTag("");
			Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
		} finally {
			activity.progressDialog.dismiss();
		}
	}
}
