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
class LoadMoreHandler extends com.c.a.a.l {
	final GoodListFragment fragment;

	LoadMoreHandler(GoodListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		}
		fragment.listView.stopLoadMore();
		fragment.loadingMore = false;
		fragment.currentPage--;
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONArray response) {
		super.a(statusCode, headers, response);
		if (response.length() > 0) {
			for (int i = 0; i < response.length(); i++) {
				fragment.goods.add(FirstPageHandler2.parse(response.optJSONObject(i)));
			}
			fragment.adapter.setBodies(fragment.goods);
		} else {
			fragment.currentPage--;
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			fragment.listView.showNoMoreData();
		}
		fragment.listView.stopLoadMore();
		fragment.loadingMore = false;
	}
}
