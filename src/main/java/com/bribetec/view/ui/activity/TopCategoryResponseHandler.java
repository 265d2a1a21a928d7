/*
 * Fills the four ad text views from the first four objects of the server's JSON array. Each view
 * shows field a as its text and stores t and id, joined by a comma, as its tag.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopCategoryResponseHandler extends JsonHttpResponseHandler {
	private final EightClassifyActivity activity;

	TopCategoryResponseHandler(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// The array must hold at least four entries. A shorter array or a missing key throws
			// JSONException, which leaves the views after the failing one unchanged while earlier
			// ones are already set.
			JSONObject json = response.getJSONObject(0);
			activity.adText1.setText(json.getString("a"));
			// For example, t "2" and id "15" give the tag "2,15".
			activity.adText1.setTag(json.getString("t") + "," + json.getString("id"));
			json = response.getJSONObject(1);
			activity.adText2.setText(json.getString("a"));
			activity.adText2.setTag(json.getString("t") + "," + json.getString("id"));
			json = response.getJSONObject(2);
			activity.adText3.setText(json.getString("a"));
			activity.adText3.setTag(json.getString("t") + "," + json.getString("id"));
			json = response.getJSONObject(3);
			activity.adText4.setText(json.getString("a"));
			activity.adText4.setTag(json.getString("t") + "," + json.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
