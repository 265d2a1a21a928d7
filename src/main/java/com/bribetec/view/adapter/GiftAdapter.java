/*
 * Binds Body records to item_gift rows: a square cover image, a name, three number fields, and an
 * interval view whose background colour depends on position. The side of the square comes from the
 * itemSize passed to the constructor. It is applied once when a row is inflated, because the
 * tagged row is later recycled with that size intact. setItems replaces the list and refreshes the
 * view.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Body;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

	private List<Body> items = new ArrayList<Body>();
	
	private LayoutInflater inflater;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Side length in pixels of the cover image, used as both its width and height.
	 */
	private int itemSize = 0;

	@Override
	public Object getItem(int position) {
		return getBody(position);
	}
	
	public GiftAdapter(Context context,int itemSize) {
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getLoadingOptions();
		this.itemSize = itemSize;
	}

	public void setItems(List<Body> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Body getBody(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GiftViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gift, null);
			holder = new GiftViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			// Sizing here rather than on every bind works because the size is the same for every
			// row; the cast requires the cover's layout params to be LinearLayout params.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
			params.height = itemSize;
			params.width = itemSize;
			holder.cover.setLayoutParams(params);
			
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.integralNumber = (TextView) convertView.findViewById(R.id.tv_integralNumber);
			holder.exchangeNumber = (TextView) convertView.findViewById(R.id.tv_exchangeNumber);
			holder.surplusNumber = (TextView) convertView.findViewById(R.id.tv_surplusNumber);
			holder.interval = (TextView) convertView.findViewById(R.id.tv_interval);
	
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}

		Body body = getBody(position);
		if(body != null){
			
			imageLoader.displayImage(body.getImage(), holder.cover, imageOptions);
			holder.name.setText(body.getName());
			holder.integralNumber.setText(body.getIntegralNumber());
			holder.exchangeNumber.setText(body.getExchangeNumber());
			holder.surplusNumber.setText(body.getSurplusNumber());
			// The last two positions get a white interval and all others grey5, e.g. with 5 items
			// positions 3 and 4 are white; both branches set a colour because a recycled row keeps
			// its previous one.
			if(position==getCount()-1||position==getCount()-2){
				holder.interval.setBackgroundResource(R.color.white);
			}else{
				holder.interval.setBackgroundResource(R.color.grey5);
			}
			
		}
		
		return convertView;
	}
	
	static class GiftViewHolder {
		ImageView cover;
		TextView name;
		TextView integralNumber;
		TextView exchangeNumber;
		TextView surplusNumber;
		TextView interval;
	}
}
