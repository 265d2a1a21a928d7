/*
 * Fills a grid of eight category cells, each with a text from setItems and an icon chosen by
 * position alone. Divider visibility also depends only on position: positions 0 and 4 hide the
 * left divider, and 3 and 7 hide the right one. setItems does not redraw.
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

public class ClassifyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> items = new ArrayList<String>();
	private Context context;

	public ClassifyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	public String getItemText(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Stores the list by reference without notifyDataSetChanged, so call it before attaching the
	 * adapter or notify afterwards.
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		ClassifyHolder holder;
		if (convertView == null) {
			holder = new ClassifyHolder();
			convertView = inflater.inflate(R.layout.item_classify, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.leftDivider = convertView.findViewById(R.id.view_left);
			holder.rightDivider = convertView.findViewById(R.id.view_right);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyHolder) convertView.getTag();
		}
		// Both dividers are reset first, because a recycled cell may have hidden one at its old
		// position.
		holder.leftDivider.setVisibility(View.VISIBLE);
		holder.rightDivider.setVisibility(View.VISIBLE);
		// For example, position 4 hides its left divider and shows bx2. A position past 7 sets no
		// icon, so the cell keeps its previous background.
		if (position == 0) {
			holder.leftDivider.setVisibility(View.GONE);
			holder.imageView.setBackgroundResource(R.drawable.dk2);
		} else if (position == 1) {
			holder.imageView.setBackgroundResource(R.drawable.gp2);
		} else if (position == 2) {
			holder.imageView.setBackgroundResource(R.drawable.aj2);
		} else if (position == 3) {
			holder.rightDivider.setVisibility(View.GONE);
			holder.imageView.setBackgroundResource(R.drawable.lc2);
		} else if (position == 4) {
			holder.leftDivider.setVisibility(View.GONE);
			holder.imageView.setBackgroundResource(R.drawable.bx2);
		} else if (position == 5) {
			holder.imageView.setBackgroundResource(R.drawable.xm2);
		} else if (position == 6) {
			holder.imageView.setBackgroundResource(R.drawable.rr2);
		} else if (position == 7) {
			holder.rightDivider.setVisibility(View.GONE);
			holder.imageView.setBackgroundResource(R.drawable.xy2);
		}
		// The text comes from items, so the list needs an entry for every position asked for.
		holder.textView.setText(items.get(position));
		return convertView;
	}

	static class ClassifyHolder {
		TextView textView;
		ImageView imageView;
		View leftDivider, rightDivider;
	}
}
