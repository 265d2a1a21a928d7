/*
 * Lists system messages with a cover image, title, content and date, in rows sized to a column
 * width fixed at construction. setMessages replaces the list and redraws. Each new row's cover is
 * resized once when inflated, and recycled rows keep that size. Binding only fills the content and
 * shows or hides the story section by message type.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.SystemMessages;

import java.util.ArrayList;
import java.util.List;

public class SystemMessagesAdapter extends BaseAdapter {
    private List<SystemMessages> messages = new ArrayList<SystemMessages>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * The pixel width covers are sized to; no shown method changes it after construction.
     */
    private int columnWidth = 0;

    public SystemMessagesAdapter(Context context, int columnWidth) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = MyApplication.getLoadingOptions();
        this.columnWidth = columnWidth;
    }

    public void setMessages(List<SystemMessages> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public SystemMessages getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every message has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        MessageViewHolder holder;
        if (converView == null) {
            converView = inflater.inflate(R.layout.item_system_messages, null);
            holder = new MessageViewHolder();
            holder.coverView = (ImageView) converView.findViewById(R.id.iv_cover);
            // cover keeps a 640:326 aspect ratio at the column width
            LinearLayout.LayoutParams cellParams = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();
            // Integer math truncates: a 1080 column gives 1080 * 326 / 640 = 550 (550.125 rounded
            // down). The params cast requires the cover's parent in the layout to be a
            // LinearLayout.
            cellParams.height = columnWidth * 326 / 640;
            cellParams.width = columnWidth;
            holder.coverView.setLayoutParams(cellParams);

            holder.titleView = (TextView) converView.findViewById(R.id.tv_name);
            holder.contentView = (TextView) converView.findViewById(R.id.tv_content);
            holder.dateView = (TextView) converView.findViewById(R.id.tv_date);
            holder.storyLayout = (RelativeLayout) converView.findViewById(R.id.rl_story);

            converView.setTag(holder);
        } else {
            holder = (MessageViewHolder) converView.getTag();
        }

        SystemMessages message = getMessage(position);
        if (message != null) {
            imageLoader.displayImage(message.getCover(), holder.coverView, displayOptions);
            holder.titleView.setText(message.getTitle());
            holder.contentView.setText(message.getContent());
            holder.dateView.setText(message.getDate());

            // Type "3" hides the story section and any other type shows it. A null type throws on
            // equals.
            if (message.getType().equals("3")) {
                holder.storyLayout.setVisibility(View.GONE);
            } else {
                holder.storyLayout.setVisibility(View.VISIBLE);
            }
        }

        return converView;
    }


    static class MessageViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView contentView;
        TextView dateView;
        RelativeLayout storyLayout;
    }
}
