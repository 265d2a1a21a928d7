/*
 * Shows a grid of CategoryItem labels and highlights the one whose id equals the selected id.
 * setItems replaces the list and the selected id together and then redraws, so the highlight
 * always follows the latest call.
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
import com.bribetec.view.ui.activity.EightClassifyActivity.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class ClassifyCityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CategoryItem> items = new ArrayList<CategoryItem>();
	private Context context;

	public ClassifyCityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Null until setItems runs; getCount is 0 until then, so getView only sees null here if
	 * setItems was given a null id.
	 */
	private String selectedId;

	public void setItems(List<CategoryItem> items, String selectedId) {
		this.items = items;
		this.selectedId = selectedId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public CategoryItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		ClassifyCityHolder holder = null;
		if (convertView == null) {
			holder = new ClassifyCityHolder();
			convertView = inflater.inflate(R.layout.item_classify_city, null);
			holder.cityView = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyCityHolder) convertView.getTag();
		}
		CategoryItem item = getItemAt(position);
		if (item != null) {
			holder.cityView.setText(item.getLabel());
			// equals is called on selectedId, so a null selectedId throws, while an item with a
			// null id never matches.
			if (selectedId.equals(item.getId())) {
				// Each branch sets both background and text color, so a recycled cell never keeps
				// a stale highlight.
				holder.cityView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_blue_round));
				holder.cityView.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				holder.cityView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grid_text_shape));
				holder.cityView.setTextColor(context.getResources().getColor(R.color.company_tab));
			}
		}

		return convertView;
	}

	static class ClassifyCityHolder {
		TextView cityView;
	}
}
