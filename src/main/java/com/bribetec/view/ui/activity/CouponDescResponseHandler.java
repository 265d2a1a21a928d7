/*
 * Fills the coupon detail screen from the ticket response and then hides the loading view. A
 * failed request shows a toast and sets the loading view to status 1, from which
 * CouponDescLoadingListener can retry.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class CouponDescResponseHandler extends JsonHttpResponseHandler {

	final CouponDescActivity activity;

	CouponDescResponseHandler(CouponDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		activity.loadingView.setLoadingStatus(
				1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// optString returns "" for missing fields, so absent values show as empty text instead of
		// throwing.
		activity.nameText.setText(response.optString("ticketName"));
		activity.remarkText.setText(response.optString("ticketRemark"));
		activity.dateText.setText(response
				.optString("ticketExpirationDate"));
		activity.codeText.setText(response.optString("ticketCode"));
		activity.detailsText.setText(response.optString("ticketDetail"));
		String status = response.optString("ticketStatus");
		// A ticketStatus of "1" wins over isExpiration, so a used ticket that has also expired
		// shows the used stamp.
		if (status.equals("1")) {
			activity.stateImage.setVisibility(View.VISIBLE);
			activity.stateImage.setImageResource(R.drawable.use_coupon);
		} else if (response.optString("isExpiration").equals("1")) {
			activity.stateImage.setVisibility(View.VISIBLE);
			activity.stateImage
					.setImageResource(R.drawable.expire_coupon);
		} else {
			// Neither flag set means no stamp.
			activity.stateImage.setVisibility(View.GONE);
		}
		activity.loadingView.hide();
	}
}
