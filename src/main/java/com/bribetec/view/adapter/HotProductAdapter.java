/*
 * Binds Product rows into item_hot_product views for a ListView, showing the title, counts,
 * images, badges and an optional distance. Callers hand in the list with setProducts or extend it
 * with addProducts, then call notifyDataSetChanged themselves, since neither method does so.
 * getView recycles rows through HotProductViewHolder and sets or hides each optional widget on
 * every bind.
 */
package com.bribetec.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Product;
import com.bribetec.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HotProductAdapter extends BaseAdapter {

	/**
	 * Package-visible so HotProductClickListener can pass it on when the VIP badge is clicked.
	 */
	Context context;

	private LayoutInflater inflater;

	private int viewType;

	private List<Product> products = new ArrayList<Product>();

	private Product currentProduct;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	public HotProductAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		viewType = 1;
		imageLoader = ImageLoader.getInstance();
		displayOptions = MyApplication.getLoadingOptions();
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	@Override
	public int getCount() {
		return products.size();

	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	public Product getProduct(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setProducts(List<Product> products) {
		// Keeps the caller's list by reference and does not redraw; the change shows after the
		// next notifyDataSetChanged.
		this.products = products;
	}

	public void addProducts(List<Product> products) {
		// Appends to whichever list is held at the time; after setProducts that is the caller's
		// own list, which this call modifies, so that list must accept additions.
		this.products.addAll(products);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Fetched before the view is prepared; throws IndexOutOfBoundsException for a position
		// outside the list.
		currentProduct = getProduct(position);
		HotProductViewHolder holder = null;

		// Child views are inflated and cached only when there is no recycled row to reuse.
		if (null == convertView) {

			holder = new HotProductViewHolder();

			convertView = inflater.inflate(R.layout.item_hot_product, null);
			holder.earningLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_earning);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.tv_number);// 收益数字
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_name);// 产品名
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_content);// 产品内容
			holder.yuyueText = (TextView) convertView.findViewById(R.id.tv_yuyue);// 预约数
			holder.browseText = (TextView) convertView.findViewById(R.id.tv_browse);// 浏览数
			holder.praiseText = (TextView) convertView.findViewById(R.id.tv_praise); // 点赞数
			holder.onlineImage = (ImageView) convertView.findViewById(R.id.iv_online);
			holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);// 产品图片
			holder.touziImage = (ImageView) convertView.findViewById(R.id.iv_touzi);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.distanceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_distance);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);// 距离
			holder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_head);
			convertView.setTag(holder);
		} else {
			holder = (HotProductViewHolder) convertView.getTag();
		}

		if (null != currentProduct) {
			holder.titleText.setText(currentProduct.getTitle());
			holder.contentText.setText(currentProduct.getContent());
			holder.yuyueText.setText(currentProduct.getSuccessCount());
			holder.browseText.setText(currentProduct.getViewCount());
			holder.praiseText.setText(currentProduct.getPraiseCount());
			imageLoader.displayImage(currentProduct.getProductImg(), holder.productImage, displayOptions);
			imageLoader.displayImage(currentProduct.getPublisherHead(), holder.headImage, displayOptions);
			// Requires getOnline, getVip, getEarning and getBusinessType to be non-null, since
			// equals or startsWith is called on each of them.
			if (currentProduct.getOnline().equals("1")) {
				holder.onlineImage.setVisibility(View.VISIBLE);
				holder.onlineImage.setImageResource(R.drawable.online_new);
			} else {
				holder.onlineImage.setVisibility(View.GONE);
			}

			if (currentProduct.getVip().equals("1")) {
				holder.vipImage.setVisibility(View.VISIBLE);
				holder.vipImage.setImageResource(R.drawable.icon_avip);
			} else if (currentProduct.getVip().equals("0")) {
				holder.vipImage.setVisibility(View.GONE);
			}

			// A fresh listener replaces the one the recycled row carried.
			holder.vipImage.setOnClickListener(new HotProductClickListener(this));
			// Earnings show only for a value other than "0" on a business type starting with "4":
			// "12" with type "42" shows 12, while "0" with type "42" hides the block.
			if (!currentProduct.getEarning().equals("0") && currentProduct.getBusinessType().startsWith("4")) {
				holder.numberText.setText(currentProduct.getEarning());
				holder.earningLayout.setVisibility(View.VISIBLE);
			} else {
				holder.earningLayout.setVisibility(View.GONE);
			}
			// Types 71, 72 and 73 each pick their own icon; any other type hides the icon so a
			// recycled row does not keep an old one.
			if (currentProduct.getBusinessType().equals("71")) {
				holder.touziImage.setImageResource(R.drawable.icon_pe);
				holder.touziImage.setVisibility(View.VISIBLE);
			} else if (currentProduct.getBusinessType().equals("72")) {
				holder.touziImage.setImageResource(R.drawable.icon_vc);
				holder.touziImage.setVisibility(View.VISIBLE);
			} else if (currentProduct.getBusinessType().equals("73")) {
				holder.touziImage.setImageResource(R.drawable.icon_ts);
				holder.touziImage.setVisibility(View.VISIBLE);
			} else {
				holder.touziImage.setVisibility(View.GONE);
			}

			// A null distance hides the whole distance block, which also clears a block the
			// recycled row left visible; an empty string still shows it.
			if (null != currentProduct.getDistance()) {
				holder.distanceLayout.setVisibility(View.VISIBLE);
				holder.distanceText.setText(currentProduct.getDistance());
			} else {
				holder.distanceLayout.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * Caches a row's child views in the view tag; as a non-static inner class, each holder also
	 * keeps a reference to its adapter.
	 */
	private class HotProductViewHolder {
		ImageView productImage;
		ImageView touziImage;
		ImageView vipImage;
		CircleImageView headImage;
		ImageView onlineImage;
		TextView yuyueText;
		TextView contentText;
		TextView titleText;
		TextView browseText;
		TextView numberText;
		TextView praiseText;
		public TextView distanceText;
		public RelativeLayout distanceLayout;
		LinearLayout earningLayout;
	}
}
