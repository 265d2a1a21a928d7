/*
 * Handles the first page of a news list that has no slideshow or quotes. A non-empty "news" array
 * is appended to the adapter, the page counter advances, the loading view is hidden and the footer
 * is chosen by the total item count. An empty array sets the loading view to status 2. A network
 * failure or a JSONException sets status 1, and neither shows a toast.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.adapter.InformationAdapter;
import com.bribetec.view.models.InformationList;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InfoPageResponseHandler extends JsonHttpResponseHandler
{
	InfoPageResponseHandler(InformationActivity activity,
			LoadingView loadingView, InformationAdapter adapter,
			AutoLoadListView listView) {
		super();
		this.activity = activity;
		this.loadingView = loadingView;
		this.adapter = adapter;
		this.listView = listView;
	}
	final InformationActivity activity;
	final LoadingView loadingView;
	final InformationAdapter adapter;
	final AutoLoadListView listView;
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		loadingView.setLoadingStatus(1);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			JSONArray newsInfos = jsonObject.getJSONArray("news");
			if (newsInfos.length() > 0) {
				adapter.setPage(adapter.getPage() + 1);
				InformationList infos = InformationList.parse(
						jsonObject.getJSONArray("news"), activity.imageUrl);
				adapter.addItems(infos.getInfolist());
				adapter.notifyDataSetChanged();
				loadingView.hide();
				// The count is taken after appending. For example, 7 items in total gives NOMOR,
				// while 10 or more gives LOADING so load-more can fetch the next page.
				if (adapter.getItems().size() < 10) {
					listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
				} else {
					listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
				}
			} else {
				loadingView.setLoadingStatus(2);
			}
		} catch (JSONException e) {
			loadingView.setLoadingStatus(1);
			e.printStackTrace();
		}
	}
};
