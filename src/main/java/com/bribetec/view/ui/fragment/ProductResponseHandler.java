/*
 * Handles the nearby-product request in one of three ways. A failed connection, or a reply that is
 * a JSON object, counts as an error. A JSON array is parsed into a page of products. Each outcome
 * checks the fragment's refresh and load-more flags to decide which widget to reset: the refresh
 * header, the list footer or the loading view. Each outcome also clears isRequesting so the next
 * load can start.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.Product;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductResponseHandler extends JsonHttpResponseHandler {

    final NearlyProductFragment fragment;

    ProductResponseHandler(NearlyProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // The flags are checked in order, so refresh wins over load-more; with neither set it was
        // a first load.
        if (fragment.isRefreshing) {
            fragment.refreshView.onHeaderRefreshComplete();
            fragment.isRefreshing = false;
        } else if (fragment.isLoadingMore) {
            fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
            fragment.isLoadingMore = false;
        } else {
            // Failure on a first load puts the loading view in status 1, where its retry listener
            // can reload.
            fragment.loadingView.setLoadingStatus(1);
        }
        fragment.isRequesting = false;
        // The toast is skipped once the fragment is detached, since getResources would then have
        // no activity.
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();

    }

    /**
     * An object reply is handled like a failure, except that the toast reports a data error.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
        super.onSuccess(statusCode, headers, errorResponse);
        if (fragment.isRefreshing) {
            fragment.refreshView.onHeaderRefreshComplete();
            fragment.isRefreshing = false;
        } else if (fragment.isLoadingMore) {
            fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
            fragment.isLoadingMore = false;
        } else {
            fragment.loadingView.setLoadingStatus(1);
        }
        fragment.isRequesting = false;
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.data_error), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        try {
            List<Product> result = new ArrayList<Product>();
            // Any missing key makes getString throw JSONException, so the whole page is discarded
            // and none of it is shown.
            for (int i = 0; i < response.length(); i++) {
                JSONObject obj = response.getJSONObject(i);
                Product product = new Product();
                product.setId(obj.getString("id"));
                // Image and avatar paths are prefixed with the backup base URL.
                product.setProductImg(ServerUrls.backupApiBaseUrl + obj.getString("cover"));
                product.setContent(obj.getString("desc"));
                product.setTitle(obj.getString("name"));
                product.setOnline(obj.getString("is_online"));
                product.setSuccessCount(obj.getString("book_count"));
                product.setViewCount(obj.getString("view_count"));
                product.setPraiseCount(obj.getString("pc"));
                product.setVip(obj.getString("is_vip"));
                product.setRating(Integer.parseInt(obj.getString("level")));
                product.setBusinessType(obj.getString("businessType"));
                product.setEarning(obj.getString("earning"));
                product.setDistance(obj.getString("distance"));
                // is_collect counts as collected only when it is exactly "1".
                product.setCollect(obj.getString("is_collect").equals("1")  ? true : false);
                product.setPublisherHead(ServerUrls.backupApiBaseUrl + obj.getString("headIcon"));
                result.add(product);
            }
            if (fragment.isRefreshing) {
                fragment.refreshView.onHeaderRefreshComplete();
                fragment.isRefreshing = false;
                // A refresh that returns nothing leaves the old list in place.
                if (result.size() > 0) {
                    fragment.adapter.setViewType(fragment.adapter.getViewType() + 1);
                    fragment.adapter.setProducts(result);
                    fragment.listView.setAdapter(fragment.adapter);
                    // A page of fewer than 10 is taken as the last one: 7 items show the NOMOR
                    // footer, 10 show LOADING.
                    if (result.size() < 10) {
                        fragment.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
                    } else {
                        fragment.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
                    }
                }
            } else if (fragment.isLoadingMore) {
                fragment.refreshView.finishLoadMore();
                fragment.isLoadingMore = false;
                if (result.size() > 0) {
                    fragment.adapter.setViewType(fragment.adapter.getViewType() + 1);
                    fragment.adapter.addProducts(result);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
                } else if (response.length() == 0 && fragment.getActivity() != null) {
                    fragment.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
                }
            } else {
                if (result.size() > 0) {
                    fragment.adapter.setViewType(fragment.adapter.getViewType() + 1);
                    fragment.adapter.setProducts(result);
                    fragment.listView.setAdapter(fragment.adapter);
                    if (result.size() < 10) {
                        fragment.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
                    } else {
                        fragment.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
                    }
                    fragment.loadingView.hide();
                } else {
                    // An empty first load puts the loading view in status 2, unlike the status 1
                    // used for errors.
                    fragment.loadingView.setLoadingStatus(2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (fragment.isRefreshing) {
                fragment.refreshView.onHeaderRefreshComplete();
                fragment.isRefreshing = false;
            } else if (fragment.isLoadingMore) {
                fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
                fragment.isLoadingMore = false;
            } else {
                fragment.loadingView.setLoadingStatus(1);
            }
            if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.data_error), Toast.LENGTH_SHORT).show();

        } finally {
            // Runs for parsed and failed pages alike, so a bad page cannot block later loads.
            fragment.isRequesting = false;
        }
    }

}
