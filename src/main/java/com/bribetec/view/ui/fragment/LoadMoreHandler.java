/*
 * Appends a later page of exchanged goods to the fragment's shared goods list, with rows built by
 * GoodFirstPageHandler.parse. Failure and array replies both clear loadingMore, so another
 * load-more can start.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Appends a later page; GoodLoadMoreRunnable raised currentPage, so a failure or an empty page
 * steps it back.
 */
class LoadMoreHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final GoodListFragment fragment;

	LoadMoreHandler(GoodListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		}
		fragment.listView.stopLoadMore();
		fragment.loadingMore = false;
		// Example: page 2 is shown and currentPage was raised to 3 before the request. The request
		// fails, and this puts it back to 2, so the next attempt asks for page 3 again.
		fragment.currentPage--;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		if (response.length() > 0) {
			for (int i = 0; i < response.length(); i++) {
				fragment.goods.add(GoodFirstPageHandler.parse(response.optJSONObject(i)));
			}
			fragment.adapter.setBodies(fragment.goods);
		} else {
			// An empty page also undoes the increment, then shows the toast and the no-more-data
			// footer.
			fragment.currentPage--;
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			fragment.listView.showNoMoreData();
		}
		// These two steps run after both branches, so the footer stops and the flag clears whether
		// or not rows arrived.
		fragment.listView.stopLoadMore();
		fragment.loadingMore = false;
	}
}
