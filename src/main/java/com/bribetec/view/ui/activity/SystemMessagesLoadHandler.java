/*
 * Handles a first load or a pull-to-refresh of system messages. The activity's loaded flag, set
 * true by SystemMessagesMessageHandler before a refresh, picks which indicator to settle: the
 * full-screen loading view while it is false, the refreshView header once it is true. A JSON array
 * replaces the contents of the activity's messages list, gives the list to the adapter and sets
 * the list footer by page size. A JSON object reply is treated as a data error.
 * SystemMessagesMoreHandler appends to the same list and uses the same page counter, so the two
 * handlers share this state.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.SystemMessages;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SystemMessagesLoadHandler extends JsonHttpResponseHandler {
    final SystemMessagesActivity activity;

    SystemMessagesLoadHandler(SystemMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
            JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);
        Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();

        // Connection failures use status 1; the empty and malformed reply paths below use status
        // 2.
        if (!this.activity.loaded) {
            this.activity.loadingView.setLoadingStatus(1);
        }
        else {
            this.activity.refreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(i, headers, jsonObject);
        // A JSON object where an array is expected counts as bad data: status 2 on a first load,
        // otherwise the refresh header is ended, and the data error toast appears in both cases.
        if (!this.activity.loaded) {
            this.activity.loadingView.setLoadingStatus(2);
        }
        else {
            this.activity.refreshView.onHeaderRefreshComplete();
        }
        Toast.makeText(this.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONArray jsonArray) {
        super.onSuccess(i, headers, jsonArray);
        try {
            // An empty array leaves messages untouched, so a refresh that returns nothing keeps
            // the old rows showing. Only a non-empty page clears the list.
            if (jsonArray.length() > 0) {
                // Clearing before adding makes this a replace, unlike the append in
                // SystemMessagesMoreHandler.
                this.activity.messages.clear();
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    SystemMessages systemMessages = new SystemMessages();
                    systemMessages.setId(jsonObject.optString("id"));
                    systemMessages.setType(jsonObject.optString("type"));
                    systemMessages.setTitle(jsonObject.optString("title"));
                    systemMessages.setContent(jsonObject.optString("content"));
                    // The cover value is joined onto backupApiBaseUrl, so a missing cover gives
                    // the base URL alone.
                    systemMessages.setCover(ServerUrls.backupApiBaseUrl
                            + jsonObject.optString("cover"));
                    systemMessages.setDate(jsonObject.optString("date"));
                    systemMessages.setTypeId(jsonObject.optString("typeId"));
                    systemMessages.setEnablePublish(jsonObject.optString("enablePublish"));
                    this.activity.messages.add(systemMessages);
                }
                this.activity.adapter.setMessages(this.activity.messages);
                if (!this.activity.loaded) {
                    this.activity.loadingView.hide();
                }
                else {
                    this.activity.refreshView.onHeaderRefreshComplete();
                }

                // A page shorter than 10 items is taken as the last one. For example, 7 items set
                // the no-more footer, while exactly 10 set the loading footer so scrolling can ask
                // for the next page.
                if (jsonArray.length() < 10) {
                    this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
                }
                else {
                    this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
                }
            }
            else if (!this.activity.loaded)
                this.activity.loadingView.setLoadingStatus(2);
            else
                this.activity.refreshView.onHeaderRefreshComplete();
        } catch (JSONException e) {
            // Messages added before the error stay in the list; the footer update is skipped.
            e.printStackTrace();
            // Handing over the partly refilled list keeps the adapter in step with messages, which
            // was already cleared above.
            this.activity.adapter.setMessages(this.activity.messages);
            if (!this.activity.loaded) {
                this.activity.loadingView.setLoadingStatus(2);
            }
            else {
                this.activity.refreshView.onHeaderRefreshComplete();
            }
        }
    }
}
