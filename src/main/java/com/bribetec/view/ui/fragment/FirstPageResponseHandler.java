/*
 * Receives the first page of collected news and drives the fragment's shared refreshing flag and
 * its loading view. A JSON array replaces the list and the adapter's content, a JSON object counts
 * as bad data, and a failure shows status 1 unless a pull refresh is running. Every path clears
 * refreshing, so the next load starts from a known state.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.InformationList;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First page of collected news; it replaces the list.
 */
class FirstPageResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final CollectedNewsFragment fragment;

	FirstPageResponseHandler(CollectedNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		}
		// During a pull refresh the header is closed instead of switching to status 1, so the rows
		// already shown stay visible.
		if (!fragment.refreshing) {
			fragment.loadingView.setLoadingStatus(1);
		} else {
			fragment.refreshView.onHeaderRefreshComplete();
		}
		fragment.refreshing = false;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// An object reply sets status 2, the same status used for an empty list, and shows a
		// data-error toast.
		fragment.loadingView.setLoadingStatus(2);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
		}
		if (fragment.refreshing) {
			fragment.refreshView.onHeaderRefreshComplete();
		}
		fragment.refreshing = false;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		// clear and addAll keep the same list object, which the cancel handler later indexes into
		// by position.
		fragment.informations.clear();
		fragment.informations.addAll(InformationList.parse(response, ServerUrls.backupApiBaseUrl).getInfolist());
		fragment.newsAdapter.setInformations(fragment.informations);
		if (fragment.refreshing) {
			fragment.refreshView.onHeaderRefreshComplete();
		}
		fragment.refreshing = false;
		// An empty array shows status 2 and leaves the footer untouched.
		if (fragment.informations.size() == 0) {
			fragment.loadingView.setLoadingStatus(2);
			return;
		}
		// The list is revealed only when at least one item arrived. A reply of exactly 10 items
		// still gets the loading footer, even if nothing follows.
		fragment.loadingView.hide();
		// A page holds 10; a shorter first page is the last one.
		fragment.listView.setFootviewType(response.length() < 10
				? AutoLoadListView.FootViewType.NOMOR : AutoLoadListView.FootViewType.LOADING);
	}
}
