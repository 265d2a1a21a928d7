/*
 * Handles the reply to a first-page load or a pull-to-refresh for LegalConsultingActivity's list.
 * The loading flag separates the two paths: when it is false the full-screen loading view is
 * updated, and when it is true the pull-to-refresh header is completed. A JSON array replaces the
 * items and sets the footer, while a JSON object reply is treated as a data error.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.Legal;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LegalFirstPageHandler extends JsonHttpResponseHandler {
    final LegalConsultingActivity activity;

    LegalFirstPageHandler(final LegalConsultingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        if (!activity.loading) {
            activity.loadingView.setLoadingStatus(1);
        } else {
            activity.refreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // A reply that parses as an object instead of an array ends here and is shown with status
        // 2 and the data_error toast.
        activity.loadingView.setLoadingStatus(2);
        Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
        activity.refreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.length() > 0) {
                // Items are cleared only once a non-empty page arrives, so an empty reply keeps
                // the old list.
                activity.items.clear();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject item = (JSONObject) response.get(i);
                    Legal legal = new Legal();
                    legal.setId(item.optString("id"));
                    legal.setImage(ServerUrls.backupApiBaseUrl + item.optString("i"));
                    legal.setName(item.optString("n"));
                    legal.setAddress(item.optString("c"));
                    legal.setOnline(item.optString("io"));
                    activity.items.add(legal);
                }
                activity.adapter.setItems(activity.items);
                if (!activity.loading) {
                    activity.loadingView.hide();
                } else {
                    activity.refreshView.onHeaderRefreshComplete();
                }
                //删除loading footview
                if (activity.items.size() < 10) {
                    activity.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
                } else {
                    activity.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
                }

            } else {
                // An empty array sets status 2, and the header is completed only in refresh mode.
                activity.loadingView.setLoadingStatus(2);
                if (activity.loading) {
                    activity.refreshView.onHeaderRefreshComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
