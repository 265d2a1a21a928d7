/*
 * Handles the reply to the user-info request sent by ChatAllHistoryActivity.loadConversations: it
 * fills that activity's userInfoMap entries in place and redraws the list, while a failure only
 * shows a toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.UserBaseInfo;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 会话对方的昵称、头像和发布者编号；没有返回的用户保持未知（已被移除） */
class ChatUserInfoHandler extends JsonHttpResponseHandler {
	final ChatAllHistoryActivity activity;

	ChatUserInfoHandler(ChatAllHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		for (int i = 0; i < response.length(); i++) {
			JSONObject user = response.optJSONObject(i);
			// Only ids already in the map are filled; any other id in the reply is ignored. The
			// head image becomes backupApiBaseUrl followed by the returned path.
			UserBaseInfo info = activity.userInfoMap.get(user.optString("userId"));
			if (info != null) {
				info.setUserName(user.optString("nickName"));
				info.setUserHead(ServerUrls.backupApiBaseUrl + user.optString("headIcon"));
				info.setPublisherId(user.optString("publisherId"));
			}
		}
		activity.conversationAdapter.notifyDataSetChanged();
	}
}
