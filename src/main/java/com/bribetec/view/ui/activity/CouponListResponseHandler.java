/*
 * Loads the coupon list. A non-empty JSON array replaces the activity's coupons and hides the
 * loading view, and an empty array sets status 2. A JSON object reply is treated as bad data with
 * status 2. A failed request sets status 1 so the user can retry.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.Coupon;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponListResponseHandler extends JsonHttpResponseHandler {

	final CouponActivity activity;

	CouponListResponseHandler(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		activity.loadingView.setLoadingStatus(1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// The list is expected as an array, so an object here means an unexpected reply.
		activity.loadingView.setLoadingStatus(2);
		Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// On an empty array the previous coupons stay in the list untouched.
			if (response.length() > 0) {
				// Clearing before the loop keeps a reload from appending to old entries.
				activity.coupons.clear();
				for (int i = 0; i < response.length(); i++) {
					JSONObject couponObject = response.getJSONObject(i);
					Coupon coupon = new Coupon();
					coupon.setId(couponObject.optString("id"));
					// Image paths are relative and are prefixed with ServerUrls.backupApiBaseUrl.
					coupon.setImage(ServerUrls.backupApiBaseUrl
							+ couponObject.optString("image"));
					coupon.setState(couponObject.optString("status"));
					coupon.setIsExpiration(couponObject
							.optString("isExpiration"));
					activity.coupons.add(coupon);
				}
				activity.couponAdapter.setCoupons(activity.coupons);
				activity.loadingView
						.hide();
			} else {
				activity.loadingView
						.setLoadingStatus(2);
			}
		} catch (JSONException e) {
			// A parse error leaves the loading view in its prior state.
			e.printStackTrace();
		}
	}
}
