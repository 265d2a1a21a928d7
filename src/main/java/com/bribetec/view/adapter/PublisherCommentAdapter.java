/*
 * Binds a list of Comment objects to list rows, each showing the commenter, rating, text, date and
 * an optional reply. The comment list lives here and is changed through the set, add, remove and
 * clear methods. None of those methods refresh the view, so callers must call notifyDataSetChanged
 * afterwards. getView inflates or recycles a row, fills it from the comment at that position and
 * tags each clickable part with the position. Every click goes to the context, which must
 * implement View.OnClickListener, and that listener reads the tag to find the comment.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Comment;
import com.bribetec.view.util.ServerUrls;

import java.util.ArrayList;
import java.util.List;

public class PublisherCommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Starts empty so getCount returns zero before any data arrives. setComments swaps in the
     * caller's own list, so later add, remove and clear calls change that list too.
     */
    private List<Comment> comments = new ArrayList<Comment>();
    private View.OnClickListener clickListener;
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public PublisherCommentAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException when the context is not a View.OnClickListener, so
        // this adapter can only be built from such a context.
        this.clickListener = (View.OnClickListener) context;
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = MyApplication.getHeadOptions();
        this.mode = 1;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Takes the same positions stored in view tags, so a listener can pass its tag here. Removing
     * shifts later comments down by one until the list is redrawn.
     */
    public void removeComment(int position) {
        this.comments.remove(position);
    }

    public void clearComments() {
        this.comments.clear();
    }

    public void addComments(List<Comment> comments) {
        this.comments.addAll(comments);
    }

    public Comment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; rows are identified by position
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        CommentViewHolder holder;
        // A row is inflated only when there is no view to recycle. The holder caches the child
        // views in the row's tag so later binds skip the findViewById lookups.
        if (converView == null) {
            converView = inflater.inflate(R.layout.item_user_comment, null);
            holder = new CommentViewHolder();
            holder.headIcon = (ImageView) converView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) converView.findViewById(R.id.name);
            holder.ratingBar = (RatingBar) converView.findViewById(R.id.rating);
            holder.deleteCommentButton = (TextView) converView.findViewById(R.id.tv_delete_comment);
            holder.reportCommentButton = (TextView) converView.findViewById(R.id.tv_report_comment);
            holder.deleteReplyButton = (TextView) converView.findViewById(R.id.tv_delete_reply);
            holder.replyCommentButton = (TextView) converView.findViewById(R.id.tv_reply_comment);
            holder.commentText = (TextView) converView.findViewById(R.id.tv_comment);
            holder.replyText = (TextView) converView.findViewById(R.id.tv_reply);

            holder.commentLayout = (LinearLayout) converView.findViewById(R.id.ll_comment);
            holder.replyLayout = (LinearLayout) converView.findViewById(R.id.ll_reply);

            holder.commentDateView = (TextView) converView.findViewById(R.id.tv_commentDate);
            holder.replyDateView = (TextView) converView.findViewById(R.id.tv_replyDate);
            converView.setTag(holder);
        } else {
            holder = (CommentViewHolder) converView.getTag();
        }

        Comment comment = getComment(position);
        if (comment != null) {
            holder.ratingBar.setRating(comment.getRating());
            holder.commentText.setText(comment.getCommentcontent().toString());
            holder.commentDateView.setText(comment.getCommentDate().toString());

            // A comment shows as anonymous only when it is flagged "1" (shown as "匿名", anonymous)
            // and was not written by the current user, so authors still see their own name and
            // avatar. getIsAnonymous and getCurUserId must both be non-null or equals throws.
            if (comment.getIsAnonymous().equals("1") && !comment.getCurUserId().equals(comment.getCommentUserId())) {
                holder.nameView.setText("匿名");
                holder.headIcon.setImageResource(R.drawable.head_default);
            } else {
                holder.nameView.setText(comment.getName().toString());
                // The avatar URL is the ServerUrls.backupApiBaseUrl prefix followed by the
                // comment's head icon path.
                imageLoader.displayImage(ServerUrls.backupApiBaseUrl + comment.getHeadIcon(), holder.headIcon, displayOptions);
            }
            // A true flag enables the comment layout and clamps the text to two lines; false
            // disables the layout and lets the text run to 100 lines.
            if (comment.isCommentVisible()) {
                holder.commentLayout.setEnabled(true);
                holder.commentText.setMaxLines(2);
            } else {
                holder.commentLayout.setEnabled(false);
                holder.commentText.setMaxLines(100);
            }

            // The comment's author gets a delete button and everyone else gets a report button.
            // Only the visible button receives the position tag and the listener.
            if (comment.getCurUserId().equals(comment.getCommentUserId())) {
                holder.deleteCommentButton.setVisibility(View.VISIBLE);
                holder.reportCommentButton.setVisibility(View.GONE);

                holder.deleteCommentButton.setTag(position);
                holder.deleteCommentButton.setOnClickListener(clickListener);
            } else {
                holder.deleteCommentButton.setVisibility(View.GONE);
                holder.reportCommentButton.setVisibility(View.VISIBLE);

                holder.reportCommentButton.setTag(position);
                holder.reportCommentButton.setOnClickListener(clickListener);
            }

            // A non-null reply user id turns on the delete-reply and reply buttons, but the reply
            // block below hides the reply button again once reply content exists. For example,
            // with the reply user set and reply content null both buttons show; with content
            // present only delete-reply stays.
            if (comment.getReplyUserId() != null) {
                holder.deleteReplyButton.setVisibility(View.VISIBLE);
                holder.deleteReplyButton.setTag(position);
                holder.deleteReplyButton.setOnClickListener(clickListener);

                holder.replyCommentButton.setVisibility(View.VISIBLE);
                holder.replyCommentButton.setTag(position);
                holder.replyCommentButton.setOnClickListener(clickListener);
            } else {
                holder.replyCommentButton.setVisibility(View.GONE);
                holder.deleteReplyButton.setVisibility(View.GONE);
            }

            if (comment.getReplycontent() != null) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyText.setText(comment.getReplycontent().toString());
                holder.replyDateView.setText(comment.getReplyDate().toString());
                // Follows the same rule as the comment: enabled with two lines, or disabled with
                // up to 100.
                if (comment.isReplyVisible()) {
                    holder.replyLayout.setEnabled(true);
                    holder.replyText.setMaxLines(2);
                } else {
                    holder.replyLayout.setEnabled(false);
                    holder.replyText.setMaxLines(100);
                }
                holder.replyCommentButton.setVisibility(View.GONE);
            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }
        }
        // These tags and listeners are set for every row, even when the comment is null, so
        // tapping either block reports the current position of a recycled view.
        holder.commentLayout.setTag(Integer.valueOf(position));
        holder.replyLayout.setTag(Integer.valueOf(position));
        holder.commentLayout.setOnClickListener(clickListener);
        holder.replyLayout.setOnClickListener(clickListener);
        return converView;
    }

    /**
     * Holds the row's child views so each is looked up only once per inflated row.
     */
    static class CommentViewHolder {
        ImageView headIcon;
        TextView nameView;
        RatingBar ratingBar;
        TextView commentText;
        TextView replyText;

        TextView deleteCommentButton;
        TextView reportCommentButton;
        TextView deleteReplyButton;
        TextView replyCommentButton;
        LinearLayout commentLayout;
        LinearLayout replyLayout;

        TextView commentDateView;
        TextView replyDateView;
    }
}
