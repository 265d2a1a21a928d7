/*
 * Binds business entries to rows that show a name and a status icon, and routes row clicks to the
 * hosting context. Each row's clickable layout carries its position as a tag, so the shared
 * listener can fetch the entry with getBusiness. setData replaces the list and redraws.
 */
package com.bribetec.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.R;
import com.bribetec.view.models.Business;

import java.util.ArrayList;
import java.util.List;

public class BusinessAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Business> businesses = new ArrayList<Business>();
	@SuppressWarnings("unused")
	private Context context;
	private View.OnClickListener clickListener;

	public BusinessAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The context must implement View.OnClickListener, or this cast throws ClassCastException
		// at construction.
		clickListener = (View.OnClickListener) context;
	}

	public void setData(List<Business> businesses) {
		this.businesses = businesses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return businesses.size();
	}

	@Override
	public Object getItem(int position) {
		return getBusiness(position);
	}

	public Business getBusiness(int position) {
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		BusinessHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_business_adapter, null);
			holder = new BusinessHolder();
			holder.statusView = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_business);
			convertView.setTag(holder);
		} else {
			holder = (BusinessHolder) convertView.getTag();
		}
		Business business = getBusiness(position);
		if (business != null) {
			holder.nameView.setText(business.getName());
			// A true status shows icon_blue_agreement, a false one icon_rpwd.
			if (business.isStatus()) {
				holder.statusView.setImageResource(R.drawable.icon_blue_agreement);
			} else {
				holder.statusView.setImageResource(R.drawable.icon_rpwd);
			}
		}
		// Set on every bind, not only on inflate, because a recycled row moves to a new position;
		// the listener gets the position back as an Integer tag.
		holder.rootLayout.setTag(position);
		holder.rootLayout.setOnClickListener(clickListener);
		return convertView;
	}

	static class BusinessHolder {
		ImageView statusView;
		TextView nameView;
		RelativeLayout rootLayout;
	}
}
