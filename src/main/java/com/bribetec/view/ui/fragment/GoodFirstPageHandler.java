/*
 * Loads page 1 of exchanged goods into the fragment's goods list and drives refreshing and the
 * loading view. parse turns one item into a Body and is shared with LoadMoreHandler, so both paths
 * build rows the same way. A failure shows status 1 unless a pull refresh is running, an object
 * reply counts as bad data, and every path clears refreshing.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.Body;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page 1 of the user's exchanged goods: [{id, i, n, f, d, statue}]. It replaces the list.
 */
class GoodFirstPageHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final GoodListFragment fragment;

	GoodFirstPageHandler(GoodListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Every field is read with optString, so a missing key does not throw; the image path is
	 * always prefixed with backupApiBaseUrl.
	 */
	static Body parse(JSONObject item) {
		Body body = new Body();
		body.setId(item.optString("id"));
		body.setImage(ServerUrls.backupApiBaseUrl + item.optString("i"));
		body.setName(item.optString("n"));
		body.setIntegralNumber(item.optString("f"));
		body.setExchangeDate(item.optString("d"));
		body.setStatue(item.optString("statue"));
		return body;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		}
		// During a pull refresh stopRefresh closes the header, and the rows already shown stay in
		// place.
		if (!fragment.refreshing) {
			fragment.loadingView.setLoadingStatus(1);
		} else {
			fragment.listView.stopRefresh();
		}
		fragment.refreshing = false;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		fragment.loadingView.setLoadingStatus(2);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
		}
		if (fragment.refreshing) {
			fragment.listView.stopRefresh();
		}
		fragment.refreshing = false;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		// Clearing first makes a refresh replace the rows rather than append to them. The same
		// list object is kept, and LoadMoreHandler later appends to it.
		fragment.goods.clear();
		for (int i = 0; i < response.length(); i++) {
			fragment.goods.add(parse(response.optJSONObject(i)));
		}
		fragment.adapter.setBodies(fragment.goods);
		if (fragment.refreshing) {
			fragment.listView.stopRefresh();
		}
		fragment.refreshing = false;
		// An empty page gives status 2; otherwise the loading view hides to reveal the list.
		if (fragment.goods.size() == 0) {
			fragment.loadingView.setLoadingStatus(2);
		} else {
			fragment.loadingView.hide();
		}
	}
}
