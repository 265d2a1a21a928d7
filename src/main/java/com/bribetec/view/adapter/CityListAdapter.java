/*
 * Shows a city list mixed with index headers. Any entry whose name is exactly one character uses
 * the index layout and cannot be selected, and every other entry uses the item layout. The
 * constructor list is kept by reference in the public field cities.
 */
package com.bribetec.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetec.view.R;
import com.bribetec.view.models.City;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
	private CityListHolder holder;
	private Context context;
	public List<City> cities;
	
	public CityListAdapter(Context context, List<City> cities) {
		this.context = context;
		this.cities = cities;
	}
	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}
	
	public City getCity(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	// single-letter names are index headers and cannot be selected
	@Override
	public boolean isEnabled(int position) {
		// For example "B" is a header and "Beijing" is a city; a null name throws
		// NullPointerException.
		if(cities.get(position).getName().length()==1){
			return false;
		}
		return super.isEnabled(position);
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String name = cities.get(position).getName();
		// The holder is rebuilt on each call and only holds the views of the row being built.
		holder = new CityListHolder();
		View view;
		// Layout choice and text binding use the same length test, so the view read below is
		// always the one just found.
		if (name.length()==1) {
			view = LayoutInflater.from(context).inflate(
					R.layout.index, null);
			holder.indexView = (TextView) view.findViewById(R.id.indexTv);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_city, null);
			holder.itemView = (TextView) view.findViewById(R.id.itemTv);
		}
		if (name.length()==1) {
			holder.indexView.setText(name);
		}else{
			holder.itemView.setText(name);
		}
		return view;
	}
	private class CityListHolder{
		private TextView indexView,itemView;
	}
}
