/*
 * Binds Integral records to item_integral_subsidiary rows with a name, a date and a signed number.
 * setItems replaces the list and refreshes the view, and getView reuses rows that are tagged with
 * their holder.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetec.view.R;
import com.bribetec.view.models.Integral;

import java.util.ArrayList;
import java.util.List;

public class IntegralAdapter extends BaseAdapter {

	private List<Integral> items = new ArrayList<Integral>();

	private LayoutInflater inflater;

	private  Context context;

	@Override
	public Object getItem(int position) {
		return getIntegral(position);
	}

	public IntegralAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<Integral> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Integral getIntegral(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		IntegralViewHolder holder;

		if (convertView == null) {
			// The holder is created before inflation, but it is only put on the row's tag once all
			// three TextViews are found.
			holder = new IntegralViewHolder();
			convertView = inflater.inflate(R.layout.item_integral_subsidiary, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		} else {
			holder = (IntegralViewHolder) convertView.getTag();
		}

		Integral integral = getIntegral(position);

		if (integral != null) {
			holder.name.setText(integral.getName());
			holder.date.setText(integral.getDate());
			// Positive values get an explicit plus sign, and zero and negative values are shown as
			// given, e.g. "20" becomes "+20" while "-5" and "0" stay unchanged; a non-numeric
			// value makes Integer.parseInt throw NumberFormatException.
			if(Integer.parseInt(integral.getNumber())>0){
				holder.number.setText("+" + integral.getNumber());
			}else{
				holder.number.setText(integral.getNumber());
			}
			
		}

		return convertView;
	}

	/**
	 * Caches the three TextViews of one row.
	 */
	static class IntegralViewHolder {
		TextView name;
		TextView date;
		TextView number;
	}
}
