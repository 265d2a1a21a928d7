/*
 * Lists city names, one text row per City, from a list swapped in by setData. setData only
 * replaces the reference, so the view redraws once notifyDataSetChanged is called.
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

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
	private Context context;
	private List<City> cities=new ArrayList<City>();
	public CityAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}
	
	/**
	 * Returns the live list, so edits through it change what the rows show.
	 */
	public List<City> getData() {
		return cities;
	}
	public void setData(List<City> cities) {
		this.cities = cities;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_choose_city, null);
		if (view!=null) {
			TextView nameTv = (TextView) view.findViewById(R.id.tv_city);
			nameTv.setText(cities.get(position).getName());
		}
		return view;
	}
}
