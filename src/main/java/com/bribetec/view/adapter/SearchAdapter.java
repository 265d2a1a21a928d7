/*
 * Shows search results of two kinds in a list, each row with a title, description, type name and
 * contact line. The list passed to the constructor or to setItems is held by reference, and
 * setItems does not call notifyDataSetChanged. getView recycles rows through a view holder kept in
 * each row's tag.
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
import com.bribetec.view.models.SearchItem;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<SearchItem> items;
    private LayoutInflater inflater;
    /**
     * One holder field is reused across getView calls. Each call reassigns it from the new or
     * recycled row before binding, so it points at the row being bound.
     */
    private SearchViewHolder holder;
    private Context context;

    public SearchAdapter(Context context, List<SearchItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items move.
        return position;
    }

    public List<SearchItem> getItems() {
        return items;
    }

    public void setItems(List<SearchItem> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        if (converView == null) {
            converView = inflater.inflate(R.layout.item_search, null);
            holder = new SearchViewHolder();
            holder.typeIcon = (ImageView) converView.findViewById(R.id.iv_type);
            holder.typenameView=(TextView) converView.findViewById(R.id.tv_typename);
            holder.contactView=(TextView) converView.findViewById(R.id.tv_contact);
            holder.descView=(TextView) converView.findViewById(R.id.tv_desc);
            holder.titleView=(TextView) converView.findViewById(R.id.tv_name);
            holder.contactIcon=(ImageView) converView.findViewById(R.id.iv_comtact);

            converView.setTag(holder);
        }else{
            holder=(SearchViewHolder)converView.getTag();
        }

        SearchItem searchItem = items.get(position);
        if (searchItem != null) {
            holder.titleView.setText(searchItem.getTitle());
            holder.contactView.setText(searchItem.getContact());
            holder.descView.setText(searchItem.getDesc());
            holder.typenameView.setText(searchItem.getTypename());
            // Type "0" shows the contact text and icon, and type "1" hides both. Any other type
            // leaves the icon and visibility as the recycled row had them, and a null type throws
            // on equals.
            if(searchItem.getType().equals("0")){
                holder.typeIcon.setBackgroundResource(R.drawable.c);
                holder.contactView.setVisibility(View.VISIBLE);
                holder.contactIcon.setVisibility(View.VISIBLE);
            }else if(searchItem.getType().equals("1")){
                holder.typeIcon.setBackgroundResource(R.drawable.f);
                holder.contactView.setVisibility(View.GONE);
                holder.contactIcon.setVisibility(View.GONE);
            }
        }

        return converView;
    }


    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    private class SearchViewHolder {
        ImageView typeIcon;
        TextView typenameView;
        TextView titleView;
        TextView descView;
        TextView contactView;
        ImageView contactIcon;
    }

}
