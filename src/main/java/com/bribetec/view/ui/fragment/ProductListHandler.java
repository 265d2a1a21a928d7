/*
 * Handles the first-page reply for ProductCollectFragment. A non-empty JSON array replaces
 * fragment.products, re-attaches the adapter, hides the loading view or closes the refresh header,
 * and picks the footer from the page size. An empty array shows status 2 with an empty list. A
 * failure shows status 1, and an object reply or parse error shows status 2 or closes the header,
 * each with a toast. Every path clears isRefreshing.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.Product;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductListHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final ProductCollectFragment fragment;

	ProductListHandler(ProductCollectFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int errorCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(errorCode, headers, error, response);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),
					R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		}
		// A failed pull-to-refresh leaves the current rows in place and only closes the header; a
		// failed initial load shows status 1.
		if (!fragment.isRefreshing) {
			fragment.loadingView.setLoadingStatus(1);
		} else {
			fragment.refreshView.onHeaderRefreshComplete();
		}
		fragment.isRefreshing = false;
	}

	@Override
	public void onSuccess(int errorCode, Header[] headers, JSONObject response) {
		super.onSuccess(errorCode, headers, response);
		// Shows the empty-data status 2 (or completes the refresh header) and a toast, then clears
		// the refresh flag.
		if (!fragment.isRefreshing) {
			fragment.loadingView.setLoadingStatus(2);
		} else {
			fragment.refreshView.onHeaderRefreshComplete();
		}
		fragment.isRefreshing = false;
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.data_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int code, Header[] headers, JSONArray arg2) {
		super.onSuccess(code, headers, arg2);
		try {
			if (arg2.length() > 0) {
				// Page 1 replaces the list outright, so rows from earlier pages are dropped.
				fragment.products.clear();
				for (int i = 0; i < arg2.length(); i++) {
					JSONObject obj = arg2.getJSONObject(i);
					Product product = new Product();
					product.setId(obj.optString("id"));
					// Both image fields join a path from the reply onto backupApiBaseUrl.
					product.setProductImg(ServerUrls.backupApiBaseUrl + obj.optString("i"));
					product.setTitle(obj.optString("n"));
					product.setContent(obj.optString("d"));
					product.setViewCount(obj.optString("k"));
					product.setVip(obj.optString("v"));
					product.setRating(Integer.parseInt(obj
							.optString("l")));
					product.setSuccessCount(obj.optString("b"));
					product.setBusinessType(obj.optString("t"));
					product.setPraiseCount(obj.optString("pc"));
					product.setEarning(obj.optString("e"));
					product.setOnline(obj.optString("o"));
					product.setDate(obj.optString("cd"));
					product.setPublisherHead(ServerUrls.backupApiBaseUrl + obj
							.optString("headIcon"));
					fragment.products.add(product);
				}
				fragment.adapter.setProducts(fragment.products);
				// The adapter is set on the list again after its data is replaced, so the list is
				// rebuilt from the new products.
				fragment.listView.setAdapter(fragment.adapter);
				if (!fragment.isRefreshing) {
					fragment.loadingView.hide();
				} else {
					fragment.refreshView.onHeaderRefreshComplete();
				}
				fragment.isRefreshing = false;
				// Fewer than 10 rows means no further page: 6 rows set the NOMOR footer, while
				// exactly 10 set LOADING so scrolling can request page 2.
				if (arg2.length() < 10) {
					fragment.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
				} else {
					fragment.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
				}
			} else {
				fragment.loadingView.setLoadingStatus(2);
				if (fragment.isRefreshing) {
					fragment.refreshView.onHeaderRefreshComplete();
				}
				fragment.isRefreshing = false;
				// 没有数据时需要清空list，并更新adapter的数据
				fragment.products.clear();
				fragment.adapter.setProducts(fragment.products);
				fragment.listView.setAdapter(fragment.adapter);
			}
		} catch (JSONException e) {
			// A parse error ends like an object reply: status 2, or the header closed, and then
			// the data-error toast.
			if (!fragment.isRefreshing) {
				fragment.loadingView.setLoadingStatus(2);
			} else {
				fragment.refreshView.onHeaderRefreshComplete();
			}
			fragment.isRefreshing = false;
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), R.string.data_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
