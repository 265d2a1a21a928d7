/*
 * Handles the category list reply for MyPublish. It stores enablePublish, using "0" when the key
 * is absent. It then builds two parallel lists in which index i holds the typeId and content of
 * list entry i, and gives both to the adapter before refreshing it. A failure only shows a toast
 * and leaves the adapter unchanged.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the category list from {enablePublish, list:[{typeId, content}]}.
 */
class PublishListHandler extends JsonHttpResponseHandler {
    final MyPublish activity;

    PublishListHandler(MyPublish activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.enablePublish = response.optString("enablePublish", "0");
        JSONArray array = response.optJSONArray("list");
        List<String> types = new ArrayList<String>();
        List<String> contents = new ArrayList<String>();
        // A missing list gives two empty lists, which empties the adapter.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            types.add(item.optString("typeId"));
            contents.add(item.optString("content"));
        }
        // Both lists are set before notifyDataSetChanged, so the adapter refreshes with matching
        // sizes.
        activity.adapter.setTypes(types);
        activity.adapter.setContents(contents);
        activity.adapter.notifyDataSetChanged();
    }
}
