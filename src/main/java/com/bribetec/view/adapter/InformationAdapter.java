/*
 * Binds Information records to item_information rows that show a title, date, comment count and an
 * image loaded by ImageLoader. The adapter keeps the caller's list by reference: setItems swaps
 * it, and addItems and clearItems change it in place. None of these notifies, so the caller
 * follows each with notifyDataSetChanged. The page counter starts at 1 and is only stored and
 * returned, so the caller can keep paging state with the list.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Information;

import java.util.List;

public class InformationAdapter extends BaseAdapter {

	/**
	 * Supplied by the constructor and never copied; it must support addAll and clear, because an
	 * unmodifiable or fixed-size list makes addItems or clearItems throw
	 * UnsupportedOperationException.
	 */
	private List<Information> items;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	/**
	 * Shared field that getView reassigns at the start of every call, so it refers to the row
	 * currently being bound.
	 */
	private InformationViewHolder holder;

	private Context context;
	
	private int page;

	@Override
	public Object getItem(int position) {
		return getInformation(position);
	}

	public InformationAdapter(Context context, List<Information> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getLoadingOptions();
		page = 1;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setItems(List<Information> items) {
		this.items = items;
	}

	public void addItems(List<Information> items) {
		// Appends after the existing entries, so the new items take positions from the old
		// getCount onward, e.g. 10 existing items plus 5 added fill positions 10 to 14.
		this.items.addAll(items);
	}

	public void clearItems() {
		this.items.clear();
	}

	public List<Information> getItems() {
		return this.items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Information getInformation(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_information, null);
			holder = new InformationViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_information);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.commentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);

			convertView.setTag(holder);
		} else {
			holder = (InformationViewHolder) convertView.getTag();
		}

		Information information = items.get(position);
		if (information != null) {
			holder.title.setText(information.getTitle());
			holder.date.setText(information.getDate());
			holder.commentNum.setText(information.getCommentNum());
			String content = information.getContent();
			if(content.length()>44){
				content = content.substring(0, 44)+"......";
			}
			imageLoader.displayImage(information.getInfoImg(), holder.image, imageOptions);
		}

		return convertView;
	}

	private class InformationViewHolder {
		ImageView image;
		TextView title;
		TextView date;
		TextView commentNum;
	}

}
