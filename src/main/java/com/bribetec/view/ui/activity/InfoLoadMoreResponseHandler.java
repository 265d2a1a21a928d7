/*
 * Handles a next-page reply for a news list. Non-empty "news" entries are appended to the adapter,
 * its page counter is advanced and the footer is set to LOADING so scrolling can ask for another
 * page. An empty array sets the footer to NOMOR. A network failure sets RETRY with a connection
 * toast, the same result as a parse error.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.adapter.InformationAdapter;
import com.bribetec.view.models.InformationList;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InfoLoadMoreResponseHandler extends JsonHttpResponseHandler
{
	final InformationActivity activity;
	final AutoLoadListView listView;
	final InformationAdapter adapter;
	InfoLoadMoreResponseHandler(InformationActivity activity,
			AutoLoadListView listView, InformationAdapter adapter) {
		super();
		this.activity = activity;
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			JSONArray newsInfos = jsonObject.getJSONArray("news");
			if (newsInfos.length() > 0) {
				// The page counter is incremented before parsing, so an exception thrown after
				// this line leaves it advanced with no items added.
				adapter.setPage(adapter.getPage() + 1);
				InformationList infos = InformationList.parse(
						jsonObject.getJSONArray("news"), activity.imageUrl);
				adapter.addItems(infos.getInfolist());
				adapter.notifyDataSetChanged();
				// Unlike the first-page handlers there is no size check here: any non-empty page
				// keeps LOADING, and only an empty page ends paging.
				listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
			} else {
				listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
			}
		} catch (JSONException e) {
			// A JSONException is logged, sets the footer to RETRY and shows the connection toast.
			e.printStackTrace();
			listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
			Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
		}
	}
};
