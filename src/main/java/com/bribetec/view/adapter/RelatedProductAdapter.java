/*
 * Binds Product records to item_hot_product rows: title, content, counts, the product and
 * publisher images, and several badges chosen from string fields of the product. getView sets each
 * badge in its own branch: the online and VIP markers, an earning panel, and an investment icon
 * picked by business type code. The VIP icon gets a RelatedProductVipClickListener, which reads
 * the package-private context to open the VIP page. setItems only swaps the list, so the caller
 * refreshes the view.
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
import com.bribetec.view.models.Product;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RelatedProductAdapter extends BaseAdapter {

	private List<Product> items = new ArrayList<Product>();

	private LayoutInflater inflater;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Package-private so RelatedProductVipClickListener can pass it to MyApplication.openVipPage.
	 */
	Context context;
	
	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	public RelatedProductAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getLoadingOptions();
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
		return 0;
	}

	public void setItems(List<Product> items){
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HotProductViewHolder holder;

		if (convertView == null) {
			holder = new HotProductViewHolder();
			convertView = inflater.inflate(R.layout.item_hot_product, null);
			
			holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
			holder.earningLayout = (LinearLayout) convertView.findViewById(R.id.ll_earning);
			
			holder.earningText = (TextView) convertView.findViewById(R.id.tv_number);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.successCount = (TextView) convertView.findViewById(R.id.tv_yuyue);
			holder.viewCount = (TextView) convertView.findViewById(R.id.tv_browse);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_praise);
			holder.publisherAvatar = (CircleImageView) convertView.findViewById(R.id.iv_head);
			holder.onlineIcon = (ImageView) convertView.findViewById(R.id.iv_online);
			holder.investIcon = (ImageView) convertView.findViewById(R.id.iv_touzi);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);

			convertView.setTag(holder);
		} else {
			holder = (HotProductViewHolder) convertView.getTag();
		}

		Product product = getProduct(position);
		if( product != null ){
			
			holder.title.setText(product.getTitle().toString());
			holder.content.setText(product.getContent().toString());
			// Concatenating with an empty string turns the counts into text whatever their type,
			// so setText always receives a String.
			holder.successCount.setText(""+product.getSuccessCount());
			holder.viewCount.setText(""+product.getViewCount());
			holder.praiseCount.setText(product.getPraiseCount());
			
			// The online marker is only updated when the field is present; "1" shows it, and any
			// other value collapses it with GONE.
			if(product.getOnline() != null){
				if(product.getOnline().equals("1")){
					holder.onlineIcon.setVisibility(View.VISIBLE);
					holder.onlineIcon.setBackgroundResource(R.drawable.online_new);
				}else{
					holder.onlineIcon.setVisibility(View.GONE);
				}
			}

			// A VIP value of "1" shows the badge; any other value collapses it with GONE.
			if (product.getVip().equals("1")) {
				holder.vipIcon.setBackgroundResource(R.drawable.icon_avip);
				holder.vipIcon.setVisibility(View.VISIBLE);
			} else {
				holder.vipIcon.setVisibility(View.GONE);
			}
			
			// The earning panel appears only when earning is not exactly "0" and the business type
			// begins with "4", e.g. earning "6.5" with type "41" shows "6.5", while type "71" or
			// earning "0" hides it.
			if(!product.getEarning().equals("0")&&product.getBusinessType().startsWith("4")){
				holder.earningText.setText(product.getEarning());
				holder.earningLayout.setVisibility(View.VISIBLE);
			}else{
				holder.earningLayout.setVisibility(View.GONE);
			}
			
			// Only the exact codes "71", "72" and "73" select an investment icon; every other code
			// hides it, including other codes that start with 7.
			if(product.getBusinessType().equals("71"))
			{
				holder.investIcon.setImageResource(R.drawable.icon_pe);
				holder.investIcon.setVisibility(View.VISIBLE);
			}else if(product.getBusinessType().equals("72")){
				holder.investIcon.setImageResource(R.drawable.icon_vc);
				holder.investIcon.setVisibility(View.VISIBLE);
			}else if(product.getBusinessType().equals("73")){
				holder.investIcon.setImageResource(R.drawable.icon_ts);
				holder.investIcon.setVisibility(View.VISIBLE);
			}else{
				holder.investIcon.setVisibility(View.GONE);
			}
			
			holder.vipIcon.setOnClickListener(new RelatedProductVipClickListener(this));
			
			// The product image is fetched from the backup API base URL plus the product's image
			// path, while the publisher avatar URL is used exactly as given.
			imageLoader.displayImage(ServerUrls.backupApiBaseUrl+product.getProductImg(), holder.productImage, imageOptions);
			
			imageLoader.displayImage(product.getPublisherHead(), holder.publisherAvatar, imageOptions);
		}
		
		return convertView;
	}

	/**
	 * Holds the twelve child views of one item_hot_product row, which are looked up once when the
	 * row is inflated.
	 */
	static class HotProductViewHolder {
		TextView title;
		TextView content;
		TextView successCount;
		TextView viewCount;
		TextView praiseCount;
		LinearLayout earningLayout;
		TextView earningText;
		CircleImageView publisherAvatar;
		ImageView productImage;
		ImageView onlineIcon;
		ImageView vipIcon;
		ImageView investIcon;
	}
	
}
