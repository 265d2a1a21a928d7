/*
 * Shows a list of report reasons in which only one can be selected, marking the chosen row with a
 * different icon. selectedItems holds row numbers as 1-based strings. ReportCommentClickListener
 * writes to it and calls notifyDataSetChanged, and getView reads it to pick each row's icon.
 * getSelectedItems and clearSelection let callers read and reset the choice.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.R;

import java.util.ArrayList;
import java.util.List;

public class ReportCommentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> items = new ArrayList<String>();
	/**
	 * Package-visible so ReportCommentClickListener can change it; position 2 is stored as "3".
	 */
	List<String> selectedItems = new ArrayList<String>();

	public ReportCommentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<String> items) {
		// Does not redraw; callers call notifyDataSetChanged afterwards to show the new items.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportCommentViewHolder reportCommentViewHolder = null;
		if (convertView == null) {
			reportCommentViewHolder = new ReportCommentViewHolder();
			convertView = inflater.inflate(R.layout.item_report_comment, parent, false);
			reportCommentViewHolder.checkText = (TextView) convertView.findViewById(R.id.tv_check);
			reportCommentViewHolder.checkImage = (ImageView) convertView.findViewById(R.id.iv_check);
			reportCommentViewHolder.checkboxLayout = (RelativeLayout) convertView.findViewById(R.id.rl_checkbox);
			convertView.setTag(reportCommentViewHolder);
		} else {
			reportCommentViewHolder = (ReportCommentViewHolder) convertView.getTag();
		}
		String item = items.get(position);
		// Set on every bind with this row's position, since a recycled layout would otherwise keep
		// the listener of the row it showed before.
		reportCommentViewHolder.checkboxLayout.setOnClickListener(new ReportCommentClickListener(this, position));
		if (item != null) {
			reportCommentViewHolder.checkText.setText(item);
			// Uses the same 1-based string form as the listener, so row 0 matches "1".
			if (selectedItems.contains("" + (position + 1))) {
				reportCommentViewHolder.checkImage.setImageResource(R.drawable.icon_blue_agreement);
			} else {
				reportCommentViewHolder.checkImage.setImageResource(R.drawable.icon_rpwd);
			}
		}
		return convertView;
	}

	final static class ReportCommentViewHolder {
		TextView checkText;
		ImageView checkImage;
		RelativeLayout checkboxLayout;
	}

	public List<String> getSelectedItems() {
		return selectedItems;
	}

	public void clearSelection() {
		selectedItems.clear();
	}
}
