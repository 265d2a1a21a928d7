/*
 * Turns a JSON array reply into Comment objects for CommentFragment, appends them to its adapter
 * and recomputes the list height. Each comment and publisher reply is measured twice to decide
 * whether it runs past two lines. A JSON object reply or a network failure only produces a toast.
 * The array path always ends by asking the activity to refresh the pager height.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.Comment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 加载评论列表的请求回调
class CommentListHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final CommentFragment fragment;

	CommentListHandler(CommentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int errorCode, Header[] headers, Throwable t,
			JSONObject errorResponse) {
		super.onFailure(errorCode, headers, t, errorResponse);
		if (fragment.getActivity() != null) {
			Toast.makeText(
					fragment.getActivity(),
					fragment.getResources().getString(
							R.string.connect_server_fail), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSuccess(int errorCode, Header[] headers,
			JSONObject errorResponse) {
		super.onSuccess(errorCode, headers, errorResponse);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.data_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int code, Header[] headers, JSONArray arg2) {
		super.onSuccess(code, headers, arg2);
		try {
			List<Comment> comments = new ArrayList<Comment>();
			if (arg2.length() > 0) {
				for (int i = 0; i < arg2.length(); i++) {
					JSONObject obj = arg2.getJSONObject(i);
					Comment comment = new Comment();
					comment.setId(obj.getString("id"));
					comment.setCurUserId(fragment.userId);
					comment.setCommentUserId(obj.getString("commentUserId"));
					// replyUserId is only set when the activity reports isOwnPublisher; otherwise
					// it keeps the Comment default.
					if (fragment.activity.isOwnPublisher) {
						comment.setReplyUserId(fragment.activity.publisherId);
					}
					comment.setHeadIcon(obj.getString("commentUserHeadIcon"));
					comment.setName(obj.getString("commentNickName"));
					comment.setRating(Integer.parseInt(obj
							.getString("level")));
					comment.setCommentcontent(obj.getString("comment"));
					comment.setIsAnonymous(obj.getString("isAnonymousComment"));
					// Comparing the height measured with a cap of 2 against the height with a cap
					// of 100 flags text longer than two lines. A 3-line comment gives different
					// heights and turns the expand flag on; a 1-line comment gives equal heights.
					int commentHeight = fragment.measureTextHeight(comment.getCommentcontent(), 14, fragment.textWidth, 2);					
					int full = fragment.measureTextHeight(comment.getCommentcontent(), 14, fragment.textWidth, 100);
					if (commentHeight != full) { // 超过两行
						comment.setCommentVisible(true);
					} else {
						comment.setCommentVisible(false); 
					}

					comment.setCommentDate(obj.getString("commentDate"));
					// 发布者的回复
					if (!obj.getString("publisherReply").equals("")) {
						comment.setReplycontent(obj.getString("publisherReply"));
						int replyHeight = fragment.measureTextHeight(comment.getReplycontent(), 14, fragment.textWidth, 2);
						full = fragment.measureTextHeight(comment.getReplycontent(), 14, fragment.textWidth, 100);
						if (replyHeight != full) { // 超过两行
							comment.setReplyVisible(true);
						} else {
							comment.setReplyVisible(false); // 不超过两行
						}
						comment.setReplyDate(obj.getString("publisherReplyDate"));
					}
					
					comments.add(comment);
				}
				// New comments are appended after earlier pages rather than replacing them. The
				// adapter mode is then advanced by one and the list height recomputed to fit the
				// added rows.
				fragment.adapter.addComments(comments);
				fragment.adapter.setMode(fragment.adapter.getMode() + 1);
				fragment.adapter.notifyDataSetChanged();
				fragment.updateListHeight(fragment.listView);
			} else {
				// An empty array marks the end of the comments; the toast appears only when
				// needRefresh is set.
				if (fragment.needRefresh) {
					if (fragment.getActivity() != null) {
						Toast.makeText(fragment.getActivity(), "没有更多评论了",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (JSONException e) {
			// Any missing key read through getString lands here, and the comments already parsed
			// from this page are not added.
			e.printStackTrace();
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), R.string.data_error,
						Toast.LENGTH_SHORT).show();
			}
		} finally {
			// Runs on the filled, empty and parse-error paths alike, so the pager height always
			// follows the list.
			fragment.activity.refreshPagerHeight();
		}
	}
	
	
}
