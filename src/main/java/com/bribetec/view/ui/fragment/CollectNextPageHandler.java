/*
 * Parses a JSON array of collected products into Product objects, appends them to the fragment's
 * products list and redraws the list, or rolls back the page count when nothing usable arrives.
 * Every callback ends with isLoadingMore false, so CollectLoadMessageHandler accepts the next what
 * 2. Each path that adds nothing also decrements curPage and sets the footer to RETRY or NOMOR.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.models.Product;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds further pages of collected products to the fragment's shared list. It keeps curPage and
 * isLoadingMore in step with CollectLoadMessageHandler, which raises the page before each request.
 */
class CollectNextPageHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final ProductCollectFragment fragment;

    CollectNextPageHandler(ProductCollectFragment collectFragment) {
        this.fragment = collectFragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error,
                errorResponse);
        if (fragment.getActivity() != null) {
            fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
        }
        fragment.isLoadingMore = false;
        // This failure callback takes the error and the body. The page was already raised before the
        // request, so stepping it back makes the next attempt ask for the same page.
        fragment.curPage--;
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers, JSONObject jsonObject) {
        // An object body instead of an array is handled like a network failure: the footer shows
        // RETRY, the flag is cleared and the page is stepped back.
        super.onSuccess(statusCode, headers, jsonObject);
        if (fragment.getActivity() != null) {
            fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
        }
        fragment.isLoadingMore = false;
        fragment.curPage--;
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers,
                  JSONArray jsonArray) {
        super.onSuccess(statusCode, headers, jsonArray);
        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Product product = new Product();
                    product.setId(object.getString("id"));
                    // Image paths arrive relative and are prefixed with backupApiBaseUrl; headIcon
                    // below gets the same prefix even when it is empty.
                    product.setProductImg(ServerUrls.backupApiBaseUrl + object.getString("i"));
                    product.setTitle(object.optString("n"));
                    product.setContent(object.optString("d"));
                    product.setViewCount(object.optString("k"));
                    product.setVip(object.optString("v"));
                    // parseInt needs "l" to hold an integer string; a missing or non-numeric value
                    // raises NumberFormatException, which the JSONException catch below does not
                    // cover.
                    product.setRating(Integer.parseInt(object.optString("l")));
                    product.setSuccessCount(object.optString("b"));
                    product.setBusinessType(object.optString("t"));
                    product.setPraiseCount(object.optString("pc"));
                    product.setEarning(object.optString("e"));
                    product.setOnline(object.optString("o"));
                    product.setDate(object.optString("cd"));
                    product.setPublisherHead(ServerUrls.backupApiBaseUrl + object.optString("headIcon"));
                    fragment.products.add(product);
                }
                // The adapter is handed the whole shared list, not just this page, before it is
                // redrawn.
                fragment.adapter.setProducts(fragment.products);
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
            } else {
                // Example: a request raised curPage from 2 to 3 and got an empty array, so curPage
                // returns to 2 and the footer reads NOMOR; a non-empty reply would have kept 3.
                fragment.curPage--;
                if (fragment.getActivity() != null) {
                    fragment.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
                }
            }
            fragment.isLoadingMore = false;
        } catch (JSONException e) {
            // Items parsed before the bad entry stay in products, but the adapter is not told and
            // the page is stepped back.
            if (fragment.getActivity() != null) {
                fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
            }
            fragment.isLoadingMore = false;
            fragment.curPage--;
        }
    }
}
