/*
 * Handles a JSON array of news types whose entries supply "ID" and "NEWS_TYPE_NAME". Ids go into
 * activity.businessTypes and names into a local array at the same index. Only after the whole
 * array parses is the loading view hidden and setupTabs called with the names. A network failure
 * toasts and sets status 1, while a parse error sets status 1 without a toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsTypeResponseHandler extends JsonHttpResponseHandler {
	final InformationActivity activity;
	NewsTypeResponseHandler(InformationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingView.setLoadingStatus(1);
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		try {			
			int types = response.length();
			String[] names = new String[types];
			// businessTypes is replaced before the loop, so a JSONException partway through leaves
			// it full-sized but only partly filled, and setupTabs is not called.
			activity.businessTypes = new String[types];
			for (int i = 0; i < response.length(); i++) {
				JSONObject object = response.getJSONObject(i);
				activity.businessTypes[i] = object.getString("ID");
				names[i] = object.getString("NEWS_TYPE_NAME");
			}
			activity.loadingView.hide();
			activity.setupTabs(names);
		} catch (JSONException e) {
			activity.loadingView.setLoadingStatus(1);
			e.printStackTrace();
		}
	}	
};
