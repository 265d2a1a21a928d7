/*
 * Handles the server reply to posting a reply under one comment in CommentFragment. When "result"
 * equals "success", it writes the reply text and the current time into that comment and refreshes
 * the adapter. It then recomputes the list and pager heights and forwards the update to the host
 * activity. Any other result, or a failed request, shows a fixed toast.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.models.Comment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

class ReplyPostHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
    final String replyContent;
    final CommentFragment fragment;
    /**
     * Adapter index of the comment being answered; it must still point at that comment when the
     * reply arrives.
     */
    final int commentIndex;

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonobject)
    {
        super.onFailure(i, headers, throwable, jsonobject);
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
    {
        // optString does not throw when "result" is missing, so such a reply takes the failure
        // branch.
        if (jsonobject.optString("result").equals("success"))
        {
            Comment comment = fragment.adapter.getComment(commentIndex);
            comment.setReplycontent(replyContent);
            Date date = new Date();
            // Local time to the minute; the same formatted string is stored in the comment and
            // forwarded to the activity.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String s = simpledateformat.format(date);
            comment.setReplyDate(s);
            fragment.adapter.notifyDataSetChanged();
            // Heights are recalculated after notifyDataSetChanged so that the row with its new
            // reply is measured.
            fragment.updateListHeight(fragment.listView);
            fragment.activity.refreshPagerHeight();
            // Both branches forward the comment id, reply text and time; the first passes 0 where
            // the second passes the comment's rating.
            if (fragment.level != "")
                fragment.activity.forwardCommentUpdate(0, comment.getId(), replyContent, s);
            else
                fragment.activity.forwardCommentUpdate(comment.getRating(), comment.getId(), replyContent, s);
        } else
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), "\u64CD\u4F5C\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    ReplyPostHandler(CommentFragment commentfragment, int i, String s)
    {
        super();
        fragment = commentfragment;
        commentIndex = i;
        replyContent = s;
    }
}
