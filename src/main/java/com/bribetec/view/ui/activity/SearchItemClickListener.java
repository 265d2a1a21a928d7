/*
 * Item click listener for SearchActivity's history list. The clicked row's text, historyList at
 * position, is matched by name against historyJson. The first match opens the product or publisher
 * detail screen according to its type, and a reordered history is written to SharedPrefs.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.util.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchItemClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int i;
        try {
            for (i = 0; i < activity.historyJson.length(); i++) {
                JSONObject item = activity.historyJson.getJSONObject(i);
                // Matching is by name only, so if two entries share a name, the earlier one in
                // historyJson is always the one opened and moved; with no match nothing happens.
                if (item.optString("name").equals(activity.historyList.get(position))) {
                    // Type "0" carries a product id and "1" a publisher id; for any other type no
                    // screen opens, but the reorder below still runs.
                    if (item.optString("type").equals("0")) {
                        Intent intent = new Intent(activity, ProductDetailActivity.class);
                        intent.putExtra("productId", item.optString("id"));
                        activity.startActivity(intent);
                    } else if (item.optString("type").equals("1")) {
                        Intent intent = new Intent(activity, PublisherActivity.class);
                        intent.putExtra("publisherId", item.optString("id"));
                        activity.startActivity(intent);
                    }
                    // Rebuild the history with the clicked entry moved to the end
                    JSONArray historyHistory = new JSONArray();
                    // count indexes the source and skips past i when it reaches it; the slot where
                    // count equals the length receives entry i. Example: length 4 and i = 0 give
                    // entries 1, 2, 3, 0.
                    int count = 0;
                    for (int k = 0; k < activity.historyJson.length(); k++) {
                        if (count != i && count != activity.historyJson.length()) {
                            historyHistory.put(activity.historyJson.getJSONObject(count));
                        } else if (count == i && count != activity.historyJson.length()) {
                            count++;
                            historyHistory.put(activity.historyJson.getJSONObject(count));
                        } else {
                            historyHistory.put(activity.historyJson.getJSONObject(i));
                        }
                        count++;
                    }
                    // Saves the reordered list as a JSON string under "history";
                    // activity.historyJson itself is left unchanged.
                    SharedPrefs.put(activity, "history", historyHistory.toString());
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
