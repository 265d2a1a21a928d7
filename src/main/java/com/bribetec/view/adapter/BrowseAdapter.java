/*
 * Feeds a list view with browse records, one row per record showing time, date, name, a category
 * label and a category icon. setBrowses swaps in a whole new list and asks the view to redraw.
 * getView reuses recycled rows through a holder kept in the row's tag. It then turns the record's
 * numeric type and its sub-type string into a fixed label and one icon per type.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Browse;
import com.bribetec.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BrowseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 until setBrowses is called.
	 */
	private List<Browse> browses = new ArrayList<Browse>();
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public BrowseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getLoadingOptions();
	}

	public void setBrowses(List<Browse> browses) {
		// The caller's list is stored by reference, so later edits to it show on the next redraw;
		// passing null makes getCount throw.
		this.browses = browses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return browses.size();
	}

	@Override
	public Object getItem(int position) {
		return getBrowse(position);
	}

	public Browse getBrowse(int position) {
		// A position outside 0 to size minus one throws IndexOutOfBoundsException.
		return browses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		BrowseHolder holder = null;
		// A null convertView means no row can be reused, so a row is inflated and its child views
		// are cached in a holder set as the tag; reused rows skip every findViewById call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_browse, null);
			holder = new BrowseHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headView = (CircleImageView) convertView.findViewById(R.id.civ_head);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (BrowseHolder) convertView.getTag();
		}

		Browse browse = getBrowse(position);
		// A null entry skips binding, so a recycled row keeps the texts and icon it last held.
		if (browse != null) {
			holder.timeView.setText(browse.getTime());
			holder.dateView.setText(browse.getDate());
			holder.nameView.setText(browse.getName());
			String type = null;
			// getType must parse as a decimal integer or parseInt throws NumberFormatException;
			// types outside 1 to 8 match no case and leave label and icon untouched. Example: type
			// "3" with sub-type "32" picks the second mortgage label and drawable aj3.
			switch (Integer.parseInt(browse.getType())) {
				case 1 :
					// equals is called on the sub-type, so a null sub-type throws; any code other
					// than the ones listed falls to the last else label.
					if (browse.getSmallType().equals("11")) {
						type = "信用贷";
					} else if (browse.getSmallType().equals("12")) {
						type = "抵押贷";
					} else {
						type = "企业贷";
					}
					holder.typeView.setText(type);
					holder.headView.setImageResource(R.drawable.dk3);
					break;
				case 2 :
					type = "股票";
					holder.typeView.setText(type);
					holder.headView.setImageResource(R.drawable.gp3);
					break;
				case 3 :
					if (browse.getSmallType().equals("31")) {
						type = "车辆按揭";
					} else if (browse.getSmallType().equals("32")) {
						type = "房屋按揭";
					} else {
						type = "其他按揭";
					}
					holder.typeView.setText(type);
					holder.headView.setImageResource(R.drawable.aj3);
					break;
				case 4 :
					if (browse.getSmallType().equals("41")) {
						type = "银行理财";
					} else {
						type = "互联网理财";
					}
					holder.typeView.setText(type);
					holder.headView.setImageResource(R.drawable.lc3);
					break;
				case 5 :
					if (browse.getSmallType().equals("51")) {
						type = "车险";
					} else if (browse.getSmallType().equals("52")) {
						type = "寿险";
					} else {
						type = "财险";
					}
					holder.typeView.setText(type);
					holder.headView.setImageResource(R.drawable.bx3);
					break;
				case 6 :
					if (browse.getSmallType().equals("61")) {
						type = "互联网项目";
					} else {
						type = "其他项目";
					}
					holder.typeView.setText(type);
					holder.headView.setImageResource(R.drawable.xm3);
					break;
				case 7 :
					if (browse.getSmallType().equals("71")) {
						type = "PE";
					} else if (browse.getSmallType().equals("72")) {
						type = "VC";
					} else {
						type = "天使投资";
					}
					holder.typeView.setText(type);
					holder.headView.setImageResource(R.drawable.rr3);
					break;
				case 8 :
					type = "信用卡";
					holder.typeView.setText(type);
					holder.headView.setImageResource(R.drawable.xy3);
					break;
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so each rebind only sets values.
	 */
	static class BrowseHolder {
		TextView timeView, dateView, nameView, typeView;
		CircleImageView headView;
	}
}
