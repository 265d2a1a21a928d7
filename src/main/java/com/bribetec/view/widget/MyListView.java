/*
 * Vertical LinearLayout that lays out every adapter item at once, without scrolling or view
 * recycling, so it can sit inside a ScrollView. setAdapter clears the children, re-adds the footer
 * when one is enabled, and calls populateItems. populateItems wraps each item view in its own
 * vertical LinearLayout and attaches a click handler built from this list, the wrapper and the
 * item's index.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 解决和ScrollView嵌套带来的问题。
 * 
 */
public class MyListView extends LinearLayout {
	BaseAdapter adapter;
	ListItemClickListener itemClickListener;
	private View footerView;
	boolean hasFooter = false;

	public static interface ListItemClickListener {
		public void onItemClick(ViewGroup parent, View view, int position,
				Object data);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOrientation(attrs);
	}

	public void populateItems() {
		// Skips children already present, not counting a footer, so calling this again after the
		// adapter grows only appends the new items; for example, with 3 items plus a footer and an
		// adapter now holding 5, start is 3 and items 3 and 4 are added.
		int start = hasFooter ? getChildCount() - 1 : getChildCount();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		for (int x = start; x < adapter.getCount(); ++x) {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(lp);
			layout.setOrientation(LinearLayout.VERTICAL);

			// Null convertView and parent are passed, so the adapter is offered no view to reuse.
			View v = adapter.getView(x, null, null);
			MyListViewItemClickListener itemclick = new MyListViewItemClickListener(
					this, layout, x);
			v.setOnClickListener(itemclick);
			layout.addView(v);
			// Inserting at index x keeps the items ahead of the footer, which stays last.
			addView(layout, x);
		}
	}

	public void initOrientation(AttributeSet attrs) {
		this.setOrientation(VERTICAL);
	}

	public void setFooterViewListener(OnClickListener listener) {
		footerView.setOnClickListener(listener);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		if (hasFooter) {
			addView(footerView);
		}
		populateItems();
	}

	public void setOnItemClickListener(ListItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
