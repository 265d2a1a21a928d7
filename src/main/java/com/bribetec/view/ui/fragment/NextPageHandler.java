/*
 * Handles the reply to a later-page request, appending parsed products to the adapter and driving
 * the list footer. The adapter page is raised only when rows arrive. Failures, parse errors and
 * empty replies therefore leave it unchanged, and the next attempt asks for the same page.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.models.SpreadProductList;
import com.bribetec.view.widget.AutoLoadListView;

import java.text.ParseException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NextPageHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final SpreadListFragment fragment;

    NextPageHandler(SpreadListFragment listFragment) {
        this.fragment = listFragment;
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        if (this.fragment.getActivity() != null) {
            // The RETRY footer lets the user ask again; no page rollback is needed here.
            this.fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
        }
    }

    public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
        super.onSuccess(statusCode, headers, jsonArray);
        try {
            if (jsonArray.length() > 0) {
                // Example: page 2 was requested and returned rows, so the adapter now holds 3 for
                // the following load.
                this.fragment.adapter.setPage(1 + this.fragment.adapter.getPage());
                this.fragment.adapter.addProducts(SpreadProductList.parse(jsonArray, this.fragment.imageBaseUrl).getSpreadProductList());
                this.fragment.adapter.notifyDataSetChanged();
                // LOADING keeps auto-loading on; unlike FirstPageHandler, there is no short-page
                // check here.
                this.fragment.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
            } else if (this.fragment.getActivity() != null) {
                this.fragment.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
            }
        } catch (JSONException e) {
            if (this.fragment.getActivity() != null) {
                this.fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
            }
        } catch (ParseException e) {
            if (this.fragment.getActivity() != null) {
                this.fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
            }
        }
    }
}
