/*
 * Binds Comment objects to rows that show the comment text and date. Each row also shows either a
 * guest label with a default avatar or the commenter's name with a head icon that Universal Image
 * Loader loads asynchronously. Rows are recycled through a CommentHolder kept in the view's tag.
 * setComments does not call notifyDataSetChanged, so the caller has to trigger the redraw, or set
 * the list before the adapter is attached, for new comments to appear.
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
import com.bribetec.view.util.ServerUrls;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Comment> comments = new ArrayList<Comment>();
    private Context context;
    private View.OnClickListener clickListener;
	private int viewMode;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
    public CommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The cast requires the hosting Context to implement View.OnClickListener; otherwise
        // construction throws ClassCastException.
        clickListener = (View.OnClickListener) context;
        imageLoader = ImageLoader.getInstance();
        displayOptions = MyApplication.getHeadOptions();
        viewMode = 1;
    }
    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public void setComments(List<Comment> comments){
        // The list is stored by reference with no redraw; getCount and getView read whatever list
        // is current when the widget next asks.
        this.comments = comments;
    }
    public Comment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CommentHolder holder = null;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.item_news_comment, null);
            holder = new CommentHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_commentDate);
            convertView.setTag(holder);
        } else {
        	holder = (CommentHolder) convertView.getTag();
        }
        Comment comment = getComment(position);
        if (comment != null) {
            holder.contentText.setText(comment.getCommentcontent().toString());
            holder.dateText.setText(comment.getCommentDate());
          //1：表示匿名评论
           if(comment.getIsAnonymous().equals("1")){
               holder.nameText.setText("游客");
               // The default avatar is set explicitly so that a recycled row does not keep the
               // previous commenter's loaded head image.
               holder.headImage.setImageResource(R.drawable.head_default);
           }else{
               holder.nameText.setText(comment.getName().toString());
               // The head icon field is a path appended to ServerUrls.backupApiBaseUrl to form the
               // full image URL; the loader fills the ImageView once the image arrives.
               imageLoader.displayImage(ServerUrls.backupApiBaseUrl + comment.getHeadIcon(), holder.headImage,  displayOptions);

           }
			
        }
        return convertView;
    }

    static class CommentHolder {
    	TextView nameText;
    	TextView contentText;
    	TextView dateText;
    	ImageView headImage;
    }

}
