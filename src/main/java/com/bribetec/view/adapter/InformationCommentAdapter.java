/*
 * Lists comments with an avatar, a name, the content and a date, and keeps a page number for paged
 * loading. addComments and clearComments change the constructor's list in place and never notify,
 * so the caller must call notifyDataSetChanged.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Comment;

import java.util.List;

public class InformationCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Comment> comments;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Starts at 1 and changes only through setPage; the adapter never advances it.
	 */
	private int page;

	public InformationCommentAdapter(Context context, List<Comment> comments) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.comments = comments;
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getHeadOptions();
		page = 1;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void addComments(List<Comment> comments) {
		// Appends to the constructor's list, which must support addAll or this throws
		// UnsupportedOperationException.
		this.comments.addAll(comments);
	}

	public void clearComments() {
		this.comments.clear();
	}

	public List<Comment> getComments() {
		return comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public Comment getComment(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		CommentHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tucao_comemnt, null);
			holder = new CommentHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_comment_user_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.comment_user_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
			holder.dateView = (TextView) convertView.findViewById(R.id.comment_date);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		Comment comment = getComment(position);
		if (comment != null) {
			// Avatars use the app's head options rather than the loading options.
			imageLoader.displayImage(comment.getHeadIcon(), holder.headView, imageOptions);
			String name = comment.getName();
			// A name longer than eight characters keeps its first eight, so a 10-character name
			// shows 8 characters plus "..."; a null name throws.
			if (name.length() > 8) {
				name = name.substring(0, 8) + "...";
			}
			holder.nameView.setText(name);
			holder.contentView.setText(comment.getCommentcontent());
			holder.dateView.setText(comment.getCommentDate());
		}
		return convertView;
	}

	static class CommentHolder {
		// 1,名字2,内容3，时间
		TextView nameView, contentView, dateView;
		ImageView headView;
	}
}
