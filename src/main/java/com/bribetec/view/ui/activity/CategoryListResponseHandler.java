/*
 * Parses a JSON array of objects with id and n fields into CategoryItem entries appended to the
 * activity's areaItems list. A failed request only shows a toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryListResponseHandler extends JsonHttpResponseHandler {
	private final EightClassifyActivity activity;

	CategoryListResponseHandler(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		try {
			for (int i = 0; i < response.length(); i++) {
				JSONObject json = response.getJSONObject(i);
				// CategoryItem is an inner class of EightClassifyActivity, so it needs an
				// enclosing instance, which activity.new supplies.
				EightClassifyActivity.CategoryItem item = activity.new CategoryItem();
				item.setId(json.getString("id"));
				item.setLabel(json.getString("n"));
				activity.areaItems.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
