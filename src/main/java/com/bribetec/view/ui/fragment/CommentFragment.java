/*
 * Shows a publisher's comments for one level, fetched page by page from the server, in a ListView
 * whose height this fragment sets by hand from measured text. Comment and reply text is measured
 * with a throwaway 14sp TextView at width textWidth, two lines high when collapsed and full length
 * when expanded. updateListHeight sums those row heights, and onCommentClick grows the stored
 * listHeight when one row expands. Delete, reply and report post to the server. removeComment,
 * removeReply and updateReply patch the adapter's list by comment id and then re-measure the list.
 */
package com.bribetec.view.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.PublisherCommentAdapter;
import com.bribetec.view.models.Comment;
import com.bribetec.view.ui.activity.MoreCommentActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import java.util.List;

public class CommentFragment extends Fragment {

    private String baseUrl;

    /**
     * Last height in pixels given to listView. onCommentClick adds to it and updateListHeight
     * replaces it.
     */
    public int listHeight;

    PublisherCommentAdapter adapter;

    /**
     * Set by loadComments only while isLogin is "1". reportComment sends it, so it stays empty
     * until a logged-in load has run.
     */
    String userId = "";

    String level;

    /**
     * Pixel width used for all text measuring: the screen width minus 88dp.
     */
    int textWidth;

    public boolean needRefresh = false;

    ListView listView;

    MoreCommentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MyApplication.fromContext(getActivity()).getAppComponent().inject(this);
        baseUrl = ServerUrls.apiBaseUrl;
        // With a 1080px screen at density 3.0, 88dp is 264px, so text is measured 816px wide.
        textWidth = MyApplication.screenWidth - dp2px(getActivity(), 88);
        // Needs a "type" argument. Type "0" is sent as an empty level; any other value is sent as
        // the level itself.
        level = getArguments().getString("type").equals("0") ? "" : getArguments().getString("type");

        View v2 = inflater.inflate(R.layout.comment_item, null);
        listView = (ListView) v2.findViewById(R.id.commentlistview);
        // The cast fails unless the host is a MoreCommentActivity. Its publisherId and
        // progressDialog are read later.
        activity = (MoreCommentActivity) this.getActivity();

        // The adapter must exist before loadComments, which reads the page number from it.
        setupAdapter();
        loadComments();
        return v2;
    }

    private void setupAdapter() {
        adapter = new PublisherCommentAdapter(this.getActivity());
        listView.setAdapter(adapter);
    }

    public void loadComments() {
        if (SharedPrefs.getString(this.getActivity(), "isLogin", "").equals("1"))
            userId = SharedPrefs.getString(this.getActivity(), "userId", "");

        RequestParams params = new RequestParams();
        // The adapter's mode serves as the page number; reloadComments resets it to 1.
        params.put("page", adapter.getMode());
        params.put("publisherId", activity.publisherId);
        params.put("level", level);
        String apiUrl = baseUrl + "Comment/GetPublisherComment";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(apiUrl, params, new CommentListHandler(CommentFragment.this));
    }

    public void onCommentClick(View view) {
        // The view's tag carries the row position as text. The same number indexes both listView's
        // children and the adapter.
        final int position = Integer.parseInt(view.getTag().toString());
        TextView commentView;
        View itemView = listView.getChildAt(position);
        // A click on ll_comment expands the comment; any other click expands the reply. The flag
        // cleared here is what updateListHeight reads as expanded.
        if (view.getId() == R.id.ll_comment) {
            commentView = (TextView) itemView.findViewById(R.id.tv_comment);
            adapter.getComment(position).setCommentVisible(false);
        } else {
            commentView = (TextView) itemView.findViewById(R.id.tv_reply);
            adapter.getComment(position).setReplyVisible(false);
        }
        adapter.notifyDataSetChanged();

        commentView.setMaxLines(100);
        // Only a maxLineCount of 2 caps the dummy view, so the calls with 1 and 100 both return
        // the full text height.
        int lines = measureTextHeight(commentView.getText().toString(), 14, textWidth, 1);
        int contentHeight = measureTextHeight(commentView.getText().toString(), 14, textWidth, 2);
        int fullContentHeight = measureTextHeight(commentView.getText().toString(), 14, textWidth, 100);
        // Nothing changes when the text already fits in two lines.
        if (fullContentHeight > contentHeight) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int extralHeight = fullContentHeight - contentHeight + listHeight;
            params.height = extralHeight + dp2px(getActivity(), (float) Math.ceil(((double) fullContentHeight - (double) contentHeight) / (double) lines) * 5);
            listHeight = params.height;
            listView.setLayoutParams(params);
        }
    }

    /**
     * Rebuilds every row from the adapter and swaps each TextView's own measured height for the
     * two-line or full height from measureTextHeight, chosen by the comment's visible flags. The
     * sum becomes the list height.
     */
    public void updateListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                // A zero spec is UNSPECIFIED in both directions, so each row reports its natural
                // size.
                listItem.measure(0, 0);
                int itemHeight;
                TextView commentView = (TextView) listItem.findViewById(R.id.tv_comment);
                TextView replyView = (TextView) listItem.findViewById(R.id.tv_reply);
                int fullCommHeight = measureTextHeight(commentView.getText().toString(), 14, textWidth, 100);
                int fullReplyHeight = measureTextHeight(replyView.getText().toString(), 14, textWidth, 100);
                int commHeight = measureTextHeight(commentView.getText().toString(), 14, textWidth, 2);
                int replyHeight = measureTextHeight(replyView.getText().toString(), 14, textWidth, 2);
                // A false flag means expanded, so the full text height replaces the view's
                // measured height.
                if (this.adapter.getComment(i).isCommentVisible() == false)
                    itemHeight = listItem.getMeasuredHeight() - commentView.getMeasuredHeight() + fullCommHeight;
                else itemHeight = listItem.getMeasuredHeight() - commentView.getMeasuredHeight() + commHeight;
                // Rows with no reply keep the reply view's measured height as it is.
                if (this.adapter.getComment(i).getReplycontent() != null){
                    if (this.adapter.getComment(i).isReplyVisible() == false)
                        itemHeight = itemHeight - replyView.getMeasuredHeight() + fullReplyHeight;
                    else itemHeight = itemHeight - replyView.getMeasuredHeight() + replyHeight;
                }
                totalHeight += itemHeight;
            }

            // One divider sits between each pair of rows; for example, 3 rows with 1px dividers
            // add 2px.
            totalHeight += (listView.getDividerHeight() * (adapter.getCount() - 1));
            listHeight = totalHeight;
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 1.5 is 15.0 + 0.5, cast to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 计算指定的 TextView 在给定行数, 给定 TextSize, 给定最大宽度的文本下的最大显示高度
     */
    final int measureTextHeight(String text, int textSizeInSP, final int maxWidthInPixel, int maxLineCount) {
        TextView dummyTextView = new TextView(getActivity());
        dummyTextView.setText(text);
        // Only exactly 2 limits the lines; every other count leaves the text unlimited.
        if (maxLineCount == 2) dummyTextView.setMaxLines(2);
        // The 1.2 line-spacing multiplier and the sp size both feed into the measured height.
        dummyTextView.setLineSpacing(0f, 1.2f);
        dummyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSP);
        // AT_MOST wraps long text at the width limit. The unspecified height lets the view report
        // its whole wrapped height.
        dummyTextView.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidthInPixel, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        int textHeight = dummyTextView.getMeasuredHeight();
        return textHeight;
    }

    public void deleteComment(int position) {
        // The dialog is shown before the request is sent and is not dismissed in this method.
        activity.progressDialog.setMessage("正在删除...");
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
        AsyncHttpClient client;
        Comment comment = adapter.getComment(position);
        RequestParams param = new RequestParams();
        param.put("commentId", comment.getId());
        param.put("publisherId", activity.publisherId);
        String url = ServerUrls.apiBaseUrl + "Comment/DoDeleteComment";
        client = new AsyncHttpClient();
        client.post(url, param, new CommentRemoveHandler(CommentFragment.this, position));
    }

    public void deleteReply(int position) {
        AsyncHttpClient client;
        Comment comment = adapter.getComment(position);
        RequestParams param = new RequestParams();
        // Only the comment id is sent; the reply is addressed through its comment.
        param.put("commentId", comment.getId());
        String url = ServerUrls.apiBaseUrl + "Comment/DoDeleteReply";
        client = new AsyncHttpClient();
        client.post(url, param, new ReplyDeleteHandler(CommentFragment.this, position));
    }

    public void addReply(int position, String replyContent) {
        AsyncHttpClient client;
        Comment comment = adapter.getComment(position);
        RequestParams param = new RequestParams();
        param.put("commentId", comment.getId());
        param.put("content", replyContent);
        // userId is the comment author's id. publisherId comes from preferences, not from the
        // activity as in deleteComment.
        param.put("userId", comment.getCommentUserId());
        param.put("publisherId", SharedPrefs.getString(this.getActivity(), "publisherId", ""));

        String url = ServerUrls.apiBaseUrl + "Comment/DoAddReply";
        client = new AsyncHttpClient();
        client.post(url, param, new ReplyPostHandler(CommentFragment.this, position, replyContent));
    }

    /**
     * Linear search by id: only the first match is removed, and an unknown id changes nothing.
     */
    public void removeComment(String commentId) {
        List<Comment> comments = adapter.getComments();
        int i = 0;
        for (i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId().equals(commentId)) {
                adapter.removeComment(i);
                adapter.notifyDataSetChanged();
                updateListHeight(listView);
                break;
            }
        }
    }

    public void removeReply(String commentId) {
        List<Comment> comments = adapter.getComments();
        int i = 0;
        for (i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId().equals(commentId)) {
                // A null reply makes updateListHeight skip the reply adjustment for this row.
                comments.get(i).setReplycontent(null);
                adapter.notifyDataSetChanged();
                updateListHeight(listView);
                break;
            }
        }
    }

    public void updateReply(String commentId, String reply, String replyDate) {
        List<Comment> comments = adapter.getComments();
        int i = 0;
        for (i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId().equals(commentId)) {
                // The reply text and date are stored on the matching comment, so the redrawn row
                // shows them.
                comments.get(i).setReplycontent(reply);
                comments.get(i).setReplyDate(replyDate);
                adapter.notifyDataSetChanged();
                updateListHeight(listView);
                break;
            }
        }
    }

    public void reportComment(int position, String content) {
        String url;
        RequestParams param = new RequestParams();
        param.put("commentId", adapter.getComment(position).getId());
        param.put("reportUserId", userId);
        param.put("reportType", content);
        url = ServerUrls.apiBaseUrl + "Comment/DoReportComment";
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, param, new ReportResponseHandler(CommentFragment.this));
    }

    public void reloadComments() {
        // Clearing the list and resetting to page 1 before loading makes the first page replace
        // the old data.
        adapter.clearComments();
        adapter.setMode(1);
        loadComments();
    }

}
