/*
 * Handles next-page replies for the system-message list by appending the items of a non-empty
 * array to the activity's messages and handing the list to the adapter. Every path clears
 * loadingMore, so SystemMessagesMessageHandler accepts the next request. Every path other than a
 * fully parsed non-empty page steps currentPage back, undoing the increment made before the
 * request. A failure, an object reply or a parse error shows the retry footer; an empty array
 * shows the no-more footer.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.models.SystemMessages;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SystemMessagesMoreHandler extends JsonHttpResponseHandler {
    final SystemMessagesActivity activity;

    SystemMessagesMoreHandler(SystemMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
            JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);
        // If page 3 was requested and failed, currentPage returns to 2, so the next load-more
        // request raises it to 3 again.
        this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
        this.activity.loadingMore = false;
        this.activity.currentPage--;
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(i, headers, jsonObject);
        // A JSONObject reply shows the retry footer and steps the page back.
        this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
        this.activity.loadingMore = false;
        this.activity.currentPage--;
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONArray jsonArray) {
        super.onSuccess(i, headers, jsonArray);
        try {
            // An empty array is treated as the end of the list: the page goes back one and the
            // footer switches to no-more, so the same page number is asked for if loading is tried
            // again.
            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    SystemMessages systemMessages = new SystemMessages();
                    systemMessages.setId(jsonObject.optString("id"));
                    systemMessages.setType(jsonObject.optString("type"));
                    systemMessages.setTitle(jsonObject.optString("title"));
                    systemMessages.setContent(jsonObject.optString("content"));
                    systemMessages.setCover(ServerUrls.backupApiBaseUrl
                            + jsonObject.optString("cover"));
                    systemMessages.setDate(jsonObject.optString("date"));
                    systemMessages.setTypeId(jsonObject.optString("typeId"));
                    systemMessages.setEnablePublish(jsonObject.optString("enablePublish"));
                    // Unlike the first-load handler, nothing is cleared here, so new items go
                    // after the ones already shown.
                    this.activity.messages.add(systemMessages);
                }
                this.activity.adapter.setMessages(this.activity.messages);
                // A non-empty page keeps the loading footer even when it has fewer than 10 items;
                // here the end shows up as a later empty page.
                this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
            }
            else {
                this.activity.currentPage--;
                this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
            }
            this.activity.loadingMore = false;
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed element is handled like a failed request: retry footer, loadingMore
            // cleared and the page stepped back.
            this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
            this.activity.loadingMore = false;
            this.activity.currentPage--;
        }
    }
}
