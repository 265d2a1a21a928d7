/*
 * Applies the server's reply to removing one comment, picked by adapter position, from a
 * CommentFragment. A "success" result records the comment id in the activity's tab bookkeeping and
 * removes the comment from the adapter. It then resizes the list and pager and reloads the comment
 * stats. Any other result, or a network failure, shows a toast.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.models.Comment;

import org.apache.http.Header;
import org.json.JSONObject;

class CommentRemoveHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final CommentFragment fragment;
    final int position;

    CommentRemoveHandler(CommentFragment commentFragment, int i) {
        this.fragment = commentFragment;
        this.position = i;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        // Both callbacks dismiss the dialog and clear isLoading, whatever the result.
        this.fragment.activity.progressDialog.dismiss();
        this.fragment.activity.replyPending = false;
        if (this.fragment.getActivity() != null) {
            Toast.makeText(this.fragment.getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        if (jsonObject.optString("result").equals("success")) {
            // The comment is read before removeComment, since removal shifts every later position
            // and this one would then point at the next comment.
            Comment comment = this.fragment.adapter.getComment(this.position);
            // A non-empty level puts the id under tab 0; otherwise the comment's own rating
            // chooses the tab.
            if (this.fragment.level != "") {
                this.fragment.activity.addToTab(0, comment.getId());
            } else {
                this.fragment.activity.addToTab(comment.getRating(),
                        comment.getId());
            }
            this.fragment.adapter.removeComment(this.position);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.activity.hasCommented = "0";
            // Heights are recomputed only after notifyDataSetChanged, so they measure the
            // shortened list.
            this.fragment.updateListHeight(this.fragment.listView);
            this.fragment.activity.refreshPagerHeight();
            this.fragment.activity.loadCommentStats();
        } else if (this.fragment.getActivity() != null) {
            Toast.makeText(this.fragment.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
        }
        this.fragment.activity.progressDialog.dismiss();
        this.fragment.activity.replyPending = false;
    }
}
