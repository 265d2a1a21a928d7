/*
 * Fills BodyDetailsActivity's logistics screen from the JSON reply. Contact, status, courier and
 * item count are set, and the loading view is hidden, before the trace list is read. As a result,
 * a bad "logistics" array still leaves those details shown. The first trace entry fills the fixed
 * top views, and each later entry is inflated from item_logistics and appended to logisticsLayout.
 * A request failure shows a toast and sets the loading view to status 1.
 */
package com.bribetec.view.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 加载物流数据回调
 */
class LogisticsHandler extends JsonHttpResponseHandler {

	final BodyDetailsActivity activity;

	LogisticsHandler(BodyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT)
				.show();
		activity.loadingView.setLoadingStatus(1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		activity.nameText.setText(response.optString("contactName"));
		activity.phoneText.setText(response.optString("contactPhone"));
		activity.addressText.setText(response.optString("contactAddress"));

		// "0" shows 待发货 and "1" shows 已发货. Any other value, including a missing key (optString
		// gives ""), shows 已收货.
		if (response.optString("status").equals("0")) {
			activity.statusText.setText("待发货");
		} else if (response.optString("status").equals("1")) {
			activity.statusText.setText("已发货");
		} else {
			activity.statusText.setText("已收货");
		}

		activity.sourceText.setText(response.optString("expressCompany"));
		activity.numberText.setText(response.optString("expressCode"));
		activity.goodText
				.setText(response.optString("goodCount") + " 件");

		activity.loadingView.hide();

		try {
			// getJSONArray throws when "logistics" is missing or not an array. The catch only
			// prints the stack trace, so the trace layouts keep their previous visibility.
			JSONArray jsonArray = response.getJSONArray("logistics");

			if (jsonArray.length() > 0) {
				activity.logisticsTraceLayout.setVisibility(View.VISIBLE);
				activity.intervalTraceLayout.setVisibility(View.VISIBLE);
				activity.timeText.setText(jsonArray.getJSONObject(0).optString(
					"hour"));
				activity.dateText.setText(jsonArray.getJSONObject(0).optString(
					"day"));
				activity.contentText.setText(jsonArray.getJSONObject(0)
					.optString("context"));
			} else {
				activity.logisticsTraceLayout.setVisibility(View.GONE);
				activity.intervalTraceLayout.setVisibility(View.GONE);
			}

			// The loop starts at 1 to skip the entry already shown in the top views; for example,
			// 3 entries append 2 rows. Rows are appended to what logisticsLayout already holds and
			// are never cleared here.
			for (int i = 1; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				View itemView = LayoutInflater.from(activity).inflate(
					R.layout.item_logistics, null);
				TextView timeText = (TextView) itemView
					.findViewById(R.id.tv_time);
				TextView dateText = (TextView) itemView
					.findViewById(R.id.tv_date);
				TextView contentText = (TextView) itemView
					.findViewById(R.id.tv_content);

				timeText.setText(jsonObject.optString("hour"));
				dateText.setText(jsonObject.optString("day"));
				contentText.setText(jsonObject.optString("context"));

				activity.logisticsLayout.addView(itemView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
