/*
 * Shows a list of sort option strings and highlights the one equal to the selected value. setData
 * swaps both the options and the selection and then redraws, so the highlight matches the latest
 * pair passed in. No click listeners are set here, and the selection changes only through setData.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetec.view.R;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter {
    private List<String> items = new ArrayList<String>();
    private LayoutInflater inflater;
    private Context context;
    private String selected;

    public SortAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getSort(i);
    }

    public String getSort(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every option has id 0.
        return 0;
    }

    public void setData(List<String> items, String selected) {
        this.items = items;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SortViewHolder holder;
        if (view == null) {
            holder = new SortViewHolder();
            view = inflater.inflate(R.layout.item_search_sort, null);
            holder.sortText = (TextView) view.findViewById(R.id.tv_sort);
            view.setTag(holder);
        } else {
            holder = (SortViewHolder) view.getTag();
        }
        String sort = getSort(i);
        if (sort != null) {
            holder.sortText.setText(sort);
            // Matching uses String.equals, so a null selection highlights nothing. The chosen
            // option gets the blue rounded background and white text; the others get the grid
            // shape and the company_tab color. Both branches set both properties, so a recycled
            // row loses any stale highlight.
            if (sort.equals(selected)) {
                holder.sortText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_blue_round));
                holder.sortText.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.sortText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grid_text_shape));
                holder.sortText.setTextColor(context.getResources().getColor(R.color.company_tab));
            }
        }
        return view;
    }

    static class SortViewHolder {
        private TextView sortText;
    }

}
