/*
 * Binds a list of Product rows into item_product_attention views for a ListView, with an optional
 * select mode that shows a checkbox on each row. setProducts and setSelectMode replace state and
 * call notifyDataSetChanged, after which getView rebinds every visible row from the list, the
 * selectMode flag and the static checkedStates map. Row views are recycled through
 * AttentionViewHolder, so getView resets the widgets it manages on every bind. Because
 * checkedStates is static, every constructor call replaces it with a new empty map, and all
 * instances read whichever map was set last.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Product;
import com.bribetec.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttentionProductAdapter extends BaseAdapter {

	/**
	 * Package-visible so AttentionClickListener can read it when the VIP badge is clicked.
	 */
	Context context;
	private LayoutInflater inflater;
	private List<Product> products = new ArrayList<>();
	/**
	 * Holds the row bound by the latest getView call and is overwritten on every call.
	 */
	private Product currentProduct;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	// 用于记录每个CheckBox的选择状态
	private static HashMap<Integer, Boolean> checkedStates;
	/**
	 * Read in getView; while false, the checkbox and its left spacer are hidden on every row.
	 */
	private Boolean selectMode = false;

	/**
	 * Building an adapter swaps the shared static map for an empty one, so checked states set
	 * through any earlier instance are no longer seen.
	 */
	public AttentionProductAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayOptions = MyApplication.getLoadingOptions();
		// 初始化，每个CheckBox状态为false
		checkedStates = new HashMap<>();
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
		// Throws IndexOutOfBoundsException for a position outside the list; getItem and getView
		// both go through here.
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setProducts(List<Product> products) {
		// Keeps the caller's list by reference rather than copying it, so later changes the caller
		// makes to it appear on the next redraw.
		this.products = products;
		notifyDataSetChanged();
	}

	/**
	 * notifyDataSetChanged makes every visible row rebind, so the checkbox column appears or
	 * disappears at once.
	 */
	public void setSelectMode(boolean select) {
		this.selectMode = select;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final AttentionViewHolder holder;
		// A fresh row is inflated only when the ListView has none to recycle; otherwise the holder
		// stored in the tag supplies the child views without another findViewById.
		if (null == convertView) {
			holder = new AttentionViewHolder();
			convertView = inflater.inflate(R.layout.item_product_attention, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.onlineImage = (ImageView) convertView.findViewById(R.id.iv_online);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
			holder.earningLayout = (LinearLayout) convertView.findViewById(R.id.ll_earning);
			holder.touziImage = (ImageView) convertView.findViewById(R.id.iv_touzi);
			holder.yuyueText = (TextView) convertView.findViewById(R.id.tv_yuyue);
			holder.browseText = (TextView) convertView.findViewById(R.id.tv_browse);
			holder.topLine = convertView.findViewById(R.id.line_top);
			holder.distanceView = convertView.findViewById(R.id.view_distance);
			holder.bottomLine = convertView.findViewById(R.id.line_bottom);
			holder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_head);
			holder.leftView = convertView.findViewById(R.id.view_left);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);

			// The checkbox's own button is made transparent and this selector drawable is drawn at
			// its left instead, with bounds running from 1dp to 20dp across and 0 to 19dp down, so
			// it is 19dp square. This runs once per inflated row, since recycled rows keep the
			// setup.
			Drawable attentionDrawable = context.getResources().getDrawable(R.drawable.selector_question);
			int left = dpToPx(context, 1);
			int bottom = dpToPx(context, 19);
			int right = dpToPx(context, 20);
			attentionDrawable.setBounds(left, 0, right, bottom);
			holder.checkBox.setButtonDrawable(android.R.color.transparent);
			holder.checkBox.setCompoundDrawablePadding(10);
			holder.checkBox.setCompoundDrawables(attentionDrawable, null, null, null);
			convertView.setTag(holder);
		} else {
			holder = (AttentionViewHolder) convertView.getTag();
		}
		currentProduct = getProduct(position);

		// Cleared first because a recycled row may still show the previous row's tick; in select
		// mode it is then restored from checkedStates only when the map has an entry for this
		// position, so a missing key leaves it unchecked.
		holder.checkBox.setChecked(false);
		if (null != currentProduct) {
			if (!selectMode) {
				holder.leftView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.leftView.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// Keys are list positions, not product identities, so an entry applies to whatever
				// product sits at that position after setProducts.
				if (getCheckedStates().get(position) != null) {
					holder.checkBox.setChecked(getCheckedStates().get(position));
				}
			}
			// Separators depend on the row's place: a lone row hides the top line and spacer; the
			// first of several hides only the top line; the last hides the bottom line and spacer;
			// a middle row shows all three. With three rows, position 0 hides the top line,
			// position 1 shows everything, and position 2 hides the bottom line and spacer.
			if (position == 0 && products.size() == 1) {
				holder.topLine.setVisibility(View.GONE);
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.distanceView.setVisibility(View.GONE);
			} else if (position == 0) {
				holder.topLine.setVisibility(View.GONE);
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.distanceView.setVisibility(View.VISIBLE);
			} else if (position == products.size() - 1) {
				holder.topLine.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.GONE);
				holder.distanceView.setVisibility(View.GONE);
			} else {
				holder.topLine.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.distanceView.setVisibility(View.VISIBLE);
			}
			holder.dateText.setText(currentProduct.getDate());
			// Both images load asynchronously through the shared ImageLoader, using the app-wide
			// loading options.
			imageLoader.displayImage(currentProduct.getProductImg(), holder.productImage, displayOptions);
			imageLoader.displayImage(currentProduct.getPublisherHead(), holder.headImage, displayOptions);
			holder.titleText.setText(currentProduct.getTitle().toString());
			holder.contentText.setText(currentProduct.getContent().toString());
			// Requires getOnline and getVip to be non-null, since equals is called on them.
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

			// A new listener is attached on each bind and replaces the one the recycled row
			// carried.
			holder.vipImage.setOnClickListener(new AttentionClickListener(this));
			// Earnings show only when the value is not exactly "0" and the business type starts
			// with "4": earning "8.5" with type "41" shows 8.5, while type "71" hides the block.
			if (!currentProduct.getEarning().equals("0") && currentProduct.getBusinessType().startsWith("4")) {
				holder.numberText.setText(currentProduct.getEarning());
				holder.earningLayout.setVisibility(View.VISIBLE);
			} else {
				holder.earningLayout.setVisibility(View.GONE);
			}
			// Types 71, 72 and 73 each select their own icon; any other type hides the icon, so a
			// recycled row never keeps a stale one.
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
			holder.yuyueText.setText(currentProduct.getSuccessCount());
			holder.browseText.setText(currentProduct.getViewCount());
		}
		return convertView;
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating: 19dp
	 * at density 2.625 is 49.875, and adding 0.5 gives 50.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Caches a row's child views in the convertView tag so that recycled rows skip findViewById.
	 */
	public static class AttentionViewHolder {
		public TextView dateText;
		public ImageView productImage;
		public ImageView vipImage;
		public TextView titleText;
		public TextView contentText;
		public LinearLayout earningLayout;
		public TextView numberText;
		public ImageView touziImage;
		public TextView yuyueText;
		public TextView browseText;
		public View topLine;
		public View distanceView;
		public View bottomLine;
		public ImageView onlineImage;
		public CircleImageView headImage;
		public View leftView;
		public CheckBox checkBox;
	}

	/**
	 * Returns the shared map itself, so entries that callers put into it are read by getView on
	 * the next redraw.
	 */
	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Replaces the map shared by all instances; a later constructor call replaces it again.
	 */
	public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		AttentionProductAdapter.checkedStates = checkedStates;
	}
}
