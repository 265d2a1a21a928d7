/*
 * Shows a list of strings, one per item_history row, in a single TextView. setItems only swaps the
 * list, so the caller must call notifyDataSetChanged afterwards for the list to redraw.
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

public class HistoryAdapter extends BaseAdapter {

	private List<String> items = new ArrayList<String>();

	private LayoutInflater inflater;
	/**
	 * One holder field is shared across calls; getView reassigns it in both branches before use,
	 * so it refers to the row being bound.
	 */
	private HistoryViewHolder holder;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getHistory(position);
	}
	
	public HistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	public String getHistory(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they change whenever items are inserted or removed.
		return position;
	}
	
	public void setItems(List<String> items){
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_history, null);
			holder = new HistoryViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		String name = items.get(position);
		if(name != null){
			holder.name.setText(name);
		}
		
		return convertView;
	}
	
	private class HistoryViewHolder {
		TextView name;
	}
}
