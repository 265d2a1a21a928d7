/*
 * Handles the reply to loading page one of the publisher's spread products, replacing the
 * adapter's list. loadingMore tells the two entry points apart. It is false after onResume, where
 * progress lives in the full-screen loadingView, and true after a pull-down refresh, where
 * pullView must be told the gesture has finished. Failures set loadingView status 1 or end the
 * pull, with a toast.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.SpreadProductList;
import com.bribetec.view.widget.AutoLoadListView;

import java.text.ParseException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FirstPageHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final SpreadListFragment fragment;

    FirstPageHandler(SpreadListFragment listFragment) {
        this.fragment = listFragment;
    }

    /**
     * Only the failure callback that carries a JSON array body is overridden here.
     */
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        if (this.fragment.getActivity() != null) {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
        }
        if (!this.fragment.loadingMore) {
            this.fragment.loadingView.setLoadingStatus(1);
        } else {
            this.fragment.pullView.finishLoadMore();
        }
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        // An object body is treated as bad data: loadingView gets status 2 and the pull is ended,
        // whichever path started the load.
        this.fragment.loadingView.setLoadingStatus(2);
        if (this.fragment.getActivity() != null) {
            Toast.makeText(this.fragment.getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
        }
        this.fragment.pullView.finishLoadMore();
    }

    public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
        super.onSuccess(statusCode, headers, jsonArray);
        try {
            if (jsonArray.length() > 0) {
                // Example: loadFirstPage set the page to 1 and requested curPage 1; success raises
                // it to 2, which loadNextPage then requests.
                this.fragment.adapter.setPage(1 + this.fragment.adapter.getPage());
                // The list is cleared before the new one is set, so a refresh replaces rows rather
                // than adding to them.
                this.fragment.adapter.clearProducts();
                this.fragment.adapter.setProducts(SpreadProductList.parse(jsonArray, this.fragment.imageBaseUrl).getSpreadProductList());
                this.fragment.adapter.notifyDataSetChanged();
                if (!this.fragment.loadingMore) {
                    this.fragment.loadingView.hide();
                } else {
                    this.fragment.pullView.finishLoadMore();
                }
                // a short page means there is nothing more to load
                if (jsonArray.length() < 10) {
                    // Example: 7 rows set NOMOR and stop auto-loading; exactly 10 set LOADING, so
                    // a further request is made even if that later page is empty.
                    this.fragment.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
                } else {
                    this.fragment.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
                }
            } else {
                // An empty reply clears the old rows without raising the page.
                if (this.fragment.adapter != null) {
                    this.fragment.adapter.clearProducts();
                }
                if (!this.fragment.loadingMore) {
                    this.fragment.loadingView.setLoadingStatus(2);
                } else {
                    this.fragment.pullView.finishLoadMore();
                }
            }
        } catch (JSONException jsonException) {
            // Parse errors from the JSON or from SpreadProductList.parse end the same way as a
            // network failure, but with the data_error toast.
            jsonException.printStackTrace();
            if (this.fragment.getActivity() != null) {
                Toast.makeText(this.fragment.getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
            }
            if (!this.fragment.loadingMore) {
                this.fragment.loadingView.setLoadingStatus(1);
            } else
                this.fragment.pullView.finishLoadMore();
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            if (this.fragment.getActivity() != null) {
                Toast.makeText(this.fragment.getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
            }
            if (!this.fragment.loadingMore) {
                this.fragment.loadingView.setLoadingStatus(1);
            } else {
                this.fragment.pullView.finishLoadMore();
            }
        }
    }
}
