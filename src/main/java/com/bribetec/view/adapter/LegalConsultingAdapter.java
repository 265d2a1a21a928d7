/*
 * Binds Legal records to item_legal_consulting rows: name, address, a round avatar and an online
 * marker. setItems replaces the list and calls notifyDataSetChanged. The AdapterView then calls
 * getView for each visible position and passes back rows whose tag already holds a holder.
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
import com.bribetec.view.models.Legal;
import com.bribetec.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LegalConsultingAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 before the first setItems call.
	 */
	private List<Legal> items = new ArrayList<Legal>();

	private LayoutInflater inflater;

	private Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	@Override
	public Object getItem(int position) {
		return getLegal(position);
	}

	public LegalConsultingAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getLoadingOptions();
	}

	public void setItems(List<Legal> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Legal getLegal(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LegalConsultingViewHolder holder;
		// Only a freshly inflated row runs the findViewById lookups; recycled rows read the holder
		// back from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_legal_consulting, null);
			holder = new LegalConsultingViewHolder();

			holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_head);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.onlineIcon = (ImageView) convertView.findViewById(R.id.iv_online);

			convertView.setTag(holder);
		} else {
			holder = (LegalConsultingViewHolder) convertView.getTag();
		}

		Legal legal = getLegal(position);

		if (legal != null) {
			holder.name.setText(legal.getName());
			holder.address.setText(legal.getAddress());

			// The shared ImageLoader fetches the avatar asynchronously and sets it on the view
			// when it arrives, using the common loading options.
			imageLoader.displayImage(legal.getImage(), holder.avatar, imageOptions);

			// Only the exact string "1" shows the marker; any other value hides it with INVISIBLE,
			// which keeps its space so the row layout does not shift.
			if (legal.getOnline().equals("1")) {
				holder.onlineIcon.setVisibility(View.VISIBLE);
			} else {
				holder.onlineIcon.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	static class LegalConsultingViewHolder {
		TextView name;
		TextView address;
		CircleImageView avatar;
		ImageView onlineIcon;
	}
}
