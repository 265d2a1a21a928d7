/*
 * Receives the reply to a next-page request and updates the fragment's list, adapter, footer and
 * flags. Only a JSON array reply can add rows; a JSON object reply and a failure both end with a
 * RETRY footer. Every path clears loadingMore, which lets NewsLoadHandler start the next page
 * request.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.models.Information;
import com.bribetec.view.models.InformationList;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Appends a further page; NewsLoadHandler has already raised page, so a failure or an empty page
 * steps it back.
 */
class NextPageResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final CollectedNewsFragment fragment;

	NextPageResponseHandler(CollectedNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
		fragment.loadingMore = false;
		fragment.page--;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// A JSON object reply carries no rows, so it is handled exactly like a failure.
		fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
		fragment.loadingMore = false;
		fragment.page--;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		// Rows are parsed with backupApiBaseUrl as the base passed to InformationList.parse.
		List<Information> more = InformationList.parse(response, ServerUrls.backupApiBaseUrl).getInfolist();
		if (more.size() > 0) {
			fragment.informations.addAll(more);
			fragment.newsAdapter.setInformations(fragment.informations);
			// Setting LOADING also re-arms AutoLoadListView, so reaching the end of the list again
			// asks for the next page.
			fragment.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
		} else {
			fragment.page--;
			// NOMOR stops further automatic requests, because the list asks only while the footer
			// is LOADING.
			fragment.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
		}
		fragment.loadingMore = false;
	}
}
