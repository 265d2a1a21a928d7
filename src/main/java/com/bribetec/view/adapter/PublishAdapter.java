/*
 * Shows published entries as category rows. types and contents are parallel string lists indexed
 * by position: types holds a category code from "1" to "8" and contents holds the entry text.
 * getView inflates item_my_publish once per recycled view and caches its views in a
 * PublishViewHolder. It then uses the code to pick the row background colour, one drawable for
 * both image views and the category label, and finally sets the content text from the same
 * position. getCount follows types alone, so contents must hold at least as many items.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetec.view.R;

import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends BaseAdapter {
    /**
     * Public and replaceable through the setters; the row count comes from this list alone.
     */
    public List<String> types;
    public List<String> contents;

    private Context context;
    private LayoutInflater inflater;

    public PublishAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        types = new ArrayList<String>();
        contents= new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    /**
     * Both setters only swap the list reference and send no change notification, so the owner must
     * refresh the adapter after setting them.
     */
    public void setTypes(List<String> types) {
        this.types = types;
    }
    public void setContents(List<String> contents) {
        this.contents = contents;
    }
    @Override
    public Object getItem(int position) {
        return getType(position);
    }

    public String getType(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublishViewHolder holder = null;
        if (convertView == null ){
            holder = new PublishViewHolder();
            convertView = inflater.inflate(R.layout.item_my_publish, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_classify_photo);
            holder.background = (ImageView) convertView.findViewById(R.id.iv_classify_bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_classify_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_classify_content);
            convertView.setTag(holder);
        } else {
            holder = (PublishViewHolder) convertView.getTag();
        }
        // With an empty list the view is left as inflated; otherwise position always indexes into
        // types, because getCount is types.size().
        if (types.size()>0){
        // Codes map to the labels loan (1), stocks (2), mortgage (3), wealth management (4),
        // insurance (5), project (6), investor (7) and credit card (8), each with its own colour
        // and drawable. Any other code leaves the colour, images and label as they were, which on
        // a recycled row means the previous row's values.
        if (types.get(position).equals("1")) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.yellow_sort));
            holder.photo.setBackgroundResource(R.drawable.dk2);
            holder.background.setBackgroundResource(R.drawable.dk2);
            holder.nameView.setText("贷款");
        } else if (types.get(position).equals("2")) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.red_sort));
            holder.photo.setBackgroundResource(R.drawable.gp2);
            holder.background.setBackgroundResource(R.drawable.gp2);
            holder.nameView.setText("股票");
        }else if (types.get(position).equals("3")) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.zhi_sort));
            holder.photo.setBackgroundResource(R.drawable.aj2);
            holder.background.setBackgroundResource(R.drawable.aj2);
            holder.nameView.setText("按揭");
        }else if (types.get(position).equals("4")) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.he_sort));
            holder.photo.setBackgroundResource(R.drawable.lc2);
            holder.background.setBackgroundResource(R.drawable.lc2);
            holder.nameView.setText("理财");
        }else if (types.get(position).equals("5")) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.deep_blue_sort));
            holder.photo.setBackgroundResource(R.drawable.bx2);
            holder.background.setBackgroundResource(R.drawable.bx2);
            holder.nameView.setText("保险");
        }else if (types.get(position).equals("6")) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.green_sort));
            holder.photo.setBackgroundResource(R.drawable.xm2);
            holder.background.setBackgroundResource(R.drawable.xm2);
            holder.nameView.setText("项目");
        }else if (types.get(position).equals("7")) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.blue_sort));
            holder.photo.setBackgroundResource(R.drawable.rr2);
            holder.background.setBackgroundResource(R.drawable.rr2);
            holder.nameView.setText("投资方");
        }else if (types.get(position).equals("8")) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.xy_sort));
            holder.photo.setBackgroundResource(R.drawable.xy2);
            holder.background.setBackgroundResource(R.drawable.xy2);
            holder.nameView.setText("信用卡");
        }

             // Read at the same position as types, so a contents list shorter than types throws
             // IndexOutOfBoundsException here.
             holder.contentView.setText(contents.get(position));
        }
        return convertView;

    }
    /**
     * Holds the row's two image views and two text views, found once at inflation.
     */
    static class PublishViewHolder {
        ImageView photo;
        ImageView background;
        TextView nameView;
        TextView contentView;
    }

}
