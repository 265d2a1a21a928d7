/*
 * Shows coupon images scaled to a pixel width given at construction, with a stamp over used or
 * expired coupons. Sizes are computed once, when a row is inflated, and reused rows keep them.
 * Images load through Universal Image Loader with the app's loading options.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Coupon> coupons = new ArrayList<Coupon>();
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Row width in pixels, fixed for the adapter's lifetime.
	 */
	private int width;

	public CouponAdapter(Context context, int width) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getLoadingOptions();
		this.width = width;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	public Coupon getCoupon(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		CouponHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_coupon, null);
			holder = new CouponHolder();
			holder.couponView = (ImageView) convertView.findViewById(R.id.iv_coupon);
			holder.stateView = (ImageView) convertView.findViewById(R.id.iv_state);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_coupon);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.couponView.getLayoutParams();
			params.width = width;
			// Keeps a 640 by 191 ratio using integer division; width 640 gives height 191, and
			// width 1080 gives 206280 / 640 = 322.
			params.height = params.width * 191 / 640;
			holder.couponView.setLayoutParams(params);
			// One LayoutParams object is given to both the image and the root layout, so they
			// share the same size.
			holder.rootLayout.setLayoutParams(params);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.stateView.getLayoutParams();
			// The stamp is a square whose side equals the banner height. With width 640 and height
			// 191, the margins are left 160, top 38 - 5 = 33, and bottom -(38 + 5) = -43.
			params1.width = params.height;
			params1.height = params1.width;
			params1.setMargins(params.width / 4, params.height / 5 - 5, 0, -(params.height / 5 + 5));
			holder.stateView.setLayoutParams(params1);
			convertView.setTag(holder);
		} else {
			holder = (CouponHolder) convertView.getTag();
		}
		Coupon coupon = getCoupon(position);
		if (coupon != null) {
			imageLoader.displayImage(coupon.getImage(), holder.couponView, imageOptions);
			// A used state ("1") wins over expiry; both getters must be non-null. Otherwise the
			// stamp is hidden, which clears it on recycled rows.
			if (coupon.getState().equals("1")) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setImageResource(R.drawable.use_coupon);
			} else if (coupon.getIsExpiration().equals("1")) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setImageResource(R.drawable.expire_coupon);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class CouponHolder {
		ImageView couponView, stateView;
		RelativeLayout rootLayout;

	}
}
