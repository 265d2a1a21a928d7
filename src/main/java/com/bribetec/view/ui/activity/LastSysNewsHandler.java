/*
 * Fills the system-news row of ChatAllHistoryActivity from the page-1 reply; only a JSON array
 * reply is handled here.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 系统消息一栏显示最新一条的标题和日期 */
class LastSysNewsHandler extends JsonHttpResponseHandler {
	final ChatAllHistoryActivity activity;

	LastSysNewsHandler(ChatAllHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		// An empty array makes optJSONObject(0) return null, so the row shows the no-news text and
		// an empty date.
		JSONObject last = response.optJSONObject(0);
		activity.noticeContentView.setText(last == null ? "暂无系统消息" : last.optString("title"));
		activity.noticeTimeView.setText(last == null ? "" : last.optString("date"));
	}
}
