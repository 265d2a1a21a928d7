/*
 * Handles the product search reply for the classify screen. EightClassifyHandler sets
 * isTopRefreshing or isLoadingMore before loading. This handler reads those flags to decide
 * whether the parsed products replace the list after a pull refresh, extend it for load-more, or
 * fill it on a first load, and it clears the flag afterwards. Every outcome resets isRequesting.
 * Failures step the adapter's view type back by one and put the refresh header, footer or loading
 * view into its error state.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.Product;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView.FootViewType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductSearchResponseHandler extends JsonHttpResponseHandler {
	private final EightClassifyActivity activity;

	ProductSearchResponseHandler(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// 刷新页码
		activity.productAdapter.setViewType(activity.productAdapter.getViewType() - 1);
		if (activity.isTopRefreshing) {
			activity.refreshView.onHeaderRefreshComplete();
			activity.isTopRefreshing = false;
		} else if (activity.isLoadingMore) {
			activity.productList.setFootviewType(FootViewType.RETRY);
			activity.isLoadingMore = false;
		} else {
			activity.loadingView.setLoadingStatus(1);
		}
		activity.isRequesting = false;
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// getString throws when searchText is missing, which sends the whole reply to the
			// catch block; an empty value leaves the current hint unchanged.
			if (!response.getString("searchText").equals("")) {
				activity.searchEdit.setHint(response.getString("searchText"));
			}
			String keyword = activity.searchEdit.getText().toString();
			// The reply is checked against the current filters only when a keyword has been typed.
			// If any echoed filter differs from the activity's state, the reply is dropped and the
			// list stays unchanged, while the finally block still clears isRequesting.
			if (!keyword.equals("")) {
				// 判断返回数据是否和当前条件一致
				if (!(activity.cityId.equals(response.getString("cityId")) && keyword
						.equals(response.getString("keyword"))
						&& activity.areaId.equals(response.getString("areaId"))
						&& activity.typeId.equals(response.getString("businessParentType"))
						&& activity.businessType.equals(response.getString("businessType"))
						&& activity.isOnline.equals(response.getString("isOnline")) && activity.orderBy
							.equals(response.getString("order")))) {
					return;
				}
			}
			// Each product is parsed with getString, so one missing field aborts the whole page
			// into the catch block; only headIcon may be absent.
			JSONArray array = response.getJSONArray("l");
			List<Product> list = new ArrayList<Product>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				Product product = new Product();
				product.setId(json.getString("id"));
				product.setProductImg(ServerUrls.backupApiBaseUrl + json.getString("i"));
				product.setContent(json.getString("d"));
				product.setTitle(json.getString("n"));
				product.setOnline(json.getString("o"));
				product.setSuccessCount(json.getString("b"));
				product.setViewCount(json.getString("k"));
				product.setPraiseCount(json.getString("pc"));
				product.setVip(json.getString("v"));
				// Integer.parseInt throws NumberFormatException rather than JSONException, so a
				// non-numeric rating is not handled by the catch below. The finally block still
				// clears isRequesting.
				product.setRating(Integer.parseInt(json.getString("l")));
				product.setBusinessType(json.getString("t"));
				product.setEarning(json.getString("e"));
				// Only the exact string "1" marks the product as collected.
				product.setCollect(json.getString("ic").equals("1") ? true : false);
				product.setPublisherHead(ServerUrls.backupApiBaseUrl + json.optString("headIcon"));
				list.add(product);
			}
			if (activity.isTopRefreshing) {
				activity.refreshView.onHeaderRefreshComplete();
				activity.isTopRefreshing = false;
				// A refresh that returns no products keeps the old list on screen.
				if (list.size() > 0) {
					activity.productAdapter.setProducts(list);
					activity.productAdapter.notifyDataSetChanged();
					// A page with fewer than 10 items sets the NOMOR footer. For example, 7 items
					// set NOMOR and 10 items keep LOADING.
					if (list.size() < 10) {
						activity.productList.setFootviewType(FootViewType.NOMOR);
					} else {
						activity.productList.setFootviewType(FootViewType.LOADING);
					}
				}
			} else if (activity.isLoadingMore) {
				activity.isLoadingMore = false;
				if (list.size() > 0) {
					activity.productAdapter.addProducts(list);
					activity.productAdapter.notifyDataSetChanged();
					activity.productList.setFootviewType(FootViewType.LOADING);
				} else if (array.length() == 0) {
					activity.productList.setFootviewType(FootViewType.NOMOR);
				}
			} else {
				if (list.size() > 0) {
					activity.productAdapter.setProducts(list);
					activity.productAdapter.notifyDataSetChanged();
					if (list.size() < 10) {
						activity.productList.setFootviewType(FootViewType.NOMOR);
					} else {
						activity.productList.setFootviewType(FootViewType.LOADING);
					}
					activity.loadingView.hide();
				} else {
					// An empty first load sets loading status 2 instead of hiding the loading
					// view.
					activity.loadingView.setLoadingStatus(2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error each mode is unwound the same way as in the failure callback above.
			if (activity.isTopRefreshing) {
				activity.refreshView.onHeaderRefreshComplete();
				activity.isTopRefreshing = false;
			} else if (activity.isLoadingMore) {
				activity.productList.setFootviewType(FootViewType.RETRY);
				activity.isLoadingMore = false;
			} else {
				activity.loadingView.setLoadingStatus(1);
			}
			Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
			// 刷新页码
			activity.productAdapter.setViewType(activity.productAdapter.getViewType() - 1);
		} finally {
			activity.isRequesting = false;
		}
	}
}
