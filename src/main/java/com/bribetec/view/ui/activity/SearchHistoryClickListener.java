/*
 * Click listener for one keyword in SearchActivity's history. It finds the first historyJson entry
 * whose name equals the keyword and opens the product or publisher detail screen according to that
 * entry's type. It then saves a reordered copy of the history to SharedPrefs.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bribetec.view.util.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchHistoryClickListener implements View.OnClickListener {

    final String keyword;
    final SearchActivity activity;

    SearchHistoryClickListener(SearchActivity searchActivity, String string) {
        activity = searchActivity;
        keyword = string;
    }

    @Override
    public void onClick(View v) {
        int i;
        try {
            // Only the first entry with a matching name is used; if none matches, the click does
            // nothing and nothing is saved.
            for (i = 0; i < activity.historyJson.length(); i++) {
                JSONObject item = activity.historyJson.getJSONObject(i);
                if (item.optString("name").equals(keyword)) {
                    // Type "0" carries a product id and "1" a publisher id; any other type opens
                    // no screen, but the history is still reordered.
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
                    JSONArray newJson = new JSONArray();
                    // count walks the source array while k counts output slots. When count reaches
                    // i it skips one ahead, and once count equals the length, the slot takes entry
                    // i. Example: length 3 and i = 1 give entries 0, 2, 1.
                    int count = 0;
                    for (int k = 0; k < activity.historyJson.length(); k++) {
                        if (count != i && count != activity.historyJson.length()) {
                            newJson.put(activity.historyJson.getJSONObject(count));
                        } else if (count == i && count != activity.historyJson.length()) {
                            count++;
                            newJson.put(activity.historyJson.getJSONObject(count));
                        } else {
                            newJson.put(activity.historyJson.getJSONObject(i));
                        }
                        count++;
                    }
                    // Only the stored string changes; activity.historyJson in memory keeps its old
                    // order.
                    SharedPrefs.put(activity, "history", newJson.toString());
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
