/*
 * Handles a tap on a search result: it records the item in a JSON history list kept under the
 * "history" preference key, then opens the product or publisher screen for it. The history is an
 * array of objects with id, type and name, newest at the end; a new item is appended, and a
 * repeated one is moved to the end rather than added twice.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.SearchItem;
import com.bribetec.view.util.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        // position indexes the adapter's current items, which SearchResultHandler replaces after
        // each search.
        SearchItem searchItem = activity.resultAdapter.getItems().get(position);
        String historyStorage = SharedPrefs.getString(this.activity, "history", "");
        try {
            int i = 0;
            int matchIndex = 0;

            // An empty string means no history yet, handled by the branch that builds a one-entry
            // array.
            if (!historyStorage.equals("")) {
                JSONArray historyArray = new JSONArray(historyStorage);
                i = 0;
                // matchIndex -1 means no entry has the same id; only the first match is taken.
                matchIndex = -1;
                while (i < historyArray.length()) {
                    if (historyArray.getJSONObject(i).optString("id").equals(searchItem.getId())) {
                        matchIndex = i;
                        break;
                    }
                    ++i;
                }

                // Appends the new entry; nothing here limits the list's length.
                if (matchIndex == -1) {
                    JSONObject entry = new JSONObject();
                    entry.put("id", searchItem.getId());
                    entry.put("type", searchItem.getType());
                    entry.put("name", searchItem.getTitle());
                    historyArray.put(entry);
                    SharedPrefs.putString(this.activity, "history", historyArray.toString());
                } else {
                    // Move the clicked entry to the end of the history
                    JSONArray reordered = new JSONArray();
                    i = 0;
                    int sourceIndex = 0;
                    // The loop runs once per entry, so the result has the same length as the
                    // stored array.
                    while (i < historyArray.length()) {
                        // Example: history [A, B, C] with B clicked (matchIndex 1) gives [A, C, B];
                        // the skipped slot is refilled with the clicked entry on the last pass.
                        if (sourceIndex == matchIndex || sourceIndex == historyArray.length()) {
                            if (sourceIndex == matchIndex && sourceIndex != historyArray.length()) {
                                ++sourceIndex;
                                reordered.put(historyArray.getJSONObject(sourceIndex));
                            } else {
                                reordered.put(historyArray.getJSONObject(matchIndex));
                            }
                        } else {
                            reordered.put(historyArray.getJSONObject(sourceIndex));
                        }

                        ++sourceIndex;
                        ++i;
                    }

                    SharedPrefs.putString(this.activity, "history", reordered.toString());
                }
            } else {
                JSONArray newHistory = new JSONArray();
                JSONObject newEntry = new JSONObject();
                newEntry.put("id", searchItem.getId());
                newEntry.put("type", searchItem.getType());
                newEntry.put("name", searchItem.getTitle());
                newHistory.put(newEntry);
                SharedPrefs.putString(this.activity, "history", newHistory.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (searchItem.getType().equals("0")) {
                Intent productIntent = new Intent(this.activity, ProductDetailActivity.class);
                productIntent.putExtra("productId", searchItem.getId());
                this.activity.startActivity(productIntent);
            } else if (searchItem.getType().equals("1")) {
                Intent publisherIntent = new Intent(this.activity, PublisherActivity.class);
                publisherIntent.putExtra("publisherId", searchItem.getId());
                this.activity.startActivity(publisherIntent);
            }

        }

    }
}
