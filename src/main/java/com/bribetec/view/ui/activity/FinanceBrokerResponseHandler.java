/*
 * Turns the server's JSON array of people into Pers models appended to the activity's persList,
 * then hands that list to the adapter and hides the loading view. A network failure or a parse
 * error sets loading status 1. An empty array, or a reply that is a single JSON object instead of
 * an array, sets status 2, and the object case also shows the data-error toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.Pers;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FinanceBrokerResponseHandler extends JsonHttpResponseHandler {
	private final FinanceBrokerActivity activity;

	FinanceBrokerResponseHandler(final FinanceBrokerActivity activity) {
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
		Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
		activity.loadingView.setLoadingStatus(2);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		if (response.length() > 0) {
			try {
				for (int i = 0; i < response.length(); i++) {
					JSONObject json = response.getJSONObject(i);
					Pers pers = new Pers();
					pers.setId(json.optString("id"));
					pers.setName(json.optString("real_name"));
					pers.setCompany(json.optString("desc"));
					// The icon value is appended to the base URL; an absent field yields the bare
					// base URL because optString returns an empty string.
					pers.setImage(ServerUrls.backupApiBaseUrl + json.optString("head_icon"));
					pers.setVip(json.optString("is_vip"));
					pers.setOnline(json.optString("is_online"));
					pers.setBusinessType(json.optString("business_type"));
					activity.persList.add(pers);
				}
				activity.adapter.setItems(activity.persList);
				activity.loadingView.hide();
			} catch (JSONException e) {
				activity.loadingView.setLoadingStatus(1);
				e.printStackTrace();
			}
		} else {
			activity.loadingView.setLoadingStatus(2);
		}
	}
}
