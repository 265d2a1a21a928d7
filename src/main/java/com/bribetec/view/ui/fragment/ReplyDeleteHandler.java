/*
 * Applies the server's reply to deleting the reply text on one comment, picked by adapter
 * position. On success the comment stays in the list with its reply cleared, the list and pager
 * are resized, and its id is removed from the activity's tab bookkeeping. Otherwise a toast is
 * shown. It leaves the progress dialog and replyPending as they are.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.models.Comment;

import org.apache.http.Header;
import org.json.JSONObject;

class ReplyDeleteHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final CommentFragment fragment;
    final int position;

    ReplyDeleteHandler(CommentFragment commentFragment, int i) {
        this.fragment = commentFragment;
        this.position = i;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        if (this.fragment.getActivity() != null) {
            Toast.makeText(this.fragment.getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        if (jsonObject.optString("result").equals("success")) {
            Comment comment = this.fragment.adapter.getComment(this.position);
            // Only the reply is cleared, so the position stays valid and the comment is still
            // readable for the tab update below.
            comment.setReplycontent(null);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.updateListHeight(this.fragment.listView);
            this.fragment.activity.refreshPagerHeight();
            if (this.fragment.level != "") {
                this.fragment.activity.removeFromTab(0, comment.getId());
            } else {
                this.fragment.activity.removeFromTab(comment.getRating(),
                        comment.getId());
            }
        } else if (this.fragment.getActivity() != null) {
            Toast.makeText(this.fragment.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
        }
    }
}
