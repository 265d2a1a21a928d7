/*
 * Binds Product records to item_map_list rows with an image, title, content and a detail link.
 * Each bind attaches a new MapListClickListener that carries that row's product. A recycled detail
 * view therefore opens the product it now shows, not the one it showed before. setItems only swaps
 * the list and leaves refreshing to the caller.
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
import com.bribetec.view.models.Product;
import com.bribetec.view.util.ServerUrls;

import java.util.ArrayList;
import java.util.List;

public class MapListAdapter extends BaseAdapter {

	private List<Product> items;

	private LayoutInflater inflater;

	private MapListViewHolder holder;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	/**
	 * Package-private so MapListClickListener can start the detail activity with it.
	 */
	Context context;

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	public MapListAdapter(Context context) {
		this.context = context;
		// Starts empty, so the list shows no rows until setItems is called.
		items = new ArrayList<Product>();
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getLoadingOptions();
	}

	public void setItems(List<Product> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Product getProduct(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_map_list, null);
			holder = new MapListViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.iv_product);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);

			convertView.setTag(holder);
		} else {
			holder = (MapListViewHolder) convertView.getTag();
		}

		Product product = items.get(position);
		if (product != null) {

			holder.content.setText(product.getContent());
			holder.title.setText(product.getTitle());

			// The image URL is ServerUrls.backupApiBaseUrl followed directly by the product's
			// image path, with no separator added.
			imageLoader.displayImage(ServerUrls.backupApiBaseUrl + product.getProductImg(), holder.image, imageOptions);
			holder.detail.setOnClickListener(new MapListClickListener(this, product));
		}
		return convertView;
	}

	private class MapListViewHolder {
		ImageView image;
		TextView title;
		TextView content;
		TextView detail;
	}
}
