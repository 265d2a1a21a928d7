/*
 * Drives a list that mixes two row kinds, decided by each Product's getType(): "product" rows show
 * a product card, and every other type shows an ad banner gallery. getItemViewType maps these
 * kinds to 0 and 1 and getViewTypeCount reports 2, so the list only hands getView a recycled view
 * of the same kind, whose tag holds the matching ProductHolder or BannerHolder. getView stores the
 * current item and holder in fields before filling them. Banner galleries route taps to
 * BannerClickListener, and product VIP icons route taps to VipClickListener.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.bribetec.view.widget.MyAdGallery;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Product> products;
	/**
	 * productHolder, bannerHolder and currentProduct are overwritten on each getView call and only
	 * describe the row being bound at that moment.
	 */
	private ProductHolder productHolder;
	private BannerHolder bannerHolder;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	Context context;
	private Product currentProduct;
	/**
	 * Passed unchanged as the last argument of every banner gallery's initGallery call.
	 */
	private int dotPosition;
	
	public ProductAdapter(Context context,int dotPosition) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		products = new ArrayList<Product>();
		imageLoader = ImageLoader.getInstance();
		displayOptions = MyApplication.getLoadingOptions();
		this.dotPosition = dotPosition;
	}
	
	public void setProducts(List<Product> products){
		// Neither copies the list nor redraws, so the caller must call notifyDataSetChanged.
		// getProducts returns this same list, so changes made to it alter what the adapter shows.
		this.products = products;
	}
	
	public List<Product> getProducts(){
		return products;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, which are 0 and 1; the
		// list widget keeps one recycle pool per type.
		return 2;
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
		Product product = products.get(position);
		return product;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String type;
		currentProduct = products.get(position);
		type = currentProduct.getType();
		if ( convertView == null) {
			// Uses exact string comparison, so a null type throws, and any type not equal to
			// "product" is built as a banner row.
			if (type.equals("product")) {
				productHolder = new ProductHolder();
				
					convertView = inflater.inflate(
							R.layout.item_hot_product, null);
					productHolder.root = (RelativeLayout) convertView.findViewById(R.id.rl_product);
					productHolder.earningLayout = (LinearLayout) convertView.findViewById(R.id.ll_earning);
					productHolder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
					productHolder.titleText = (TextView) convertView.findViewById(R.id.tv_name);
					productHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
					productHolder.successText = (TextView) convertView.findViewById(R.id.tv_yuyue);
					productHolder.viewText = (TextView) convertView.findViewById(R.id.tv_browse);
					productHolder.praiseText = (TextView) convertView.findViewById(R.id.tv_praise);
					productHolder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_head);
					productHolder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
					productHolder.touziIcon = (ImageView) convertView.findViewById(R.id.iv_touzi);
					productHolder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
					productHolder.onlineIcon = (ImageView) convertView.findViewById(R.id.iv_online);
					productHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type);
					convertView.setTag(productHolder);
				
			} else {
				bannerHolder = new BannerHolder();
				
					convertView = inflater.inflate(
							R.layout.item_list_ad, null);
					bannerHolder.dotLayout = (LinearLayout) convertView.findViewById(R.id.ll_oval);
					bannerHolder.gallery = (MyAdGallery) convertView.findViewById(R.id.adgallery);
					convertView.setTag(bannerHolder);
				
			}
		} else {
			// The cast relies on getItemViewType: the list only passes back a view created for the
			// same type, so its tag holds the matching holder class.
			if (type.equals("product")) {
				productHolder = (ProductHolder) convertView.getTag();
			} else {
				bannerHolder = (BannerHolder) convertView.getTag();
			}
		}
		//初始化数据
		if (currentProduct != null) {
			//初始化产品数据
			if (type.equals("product")) {
				// Attitude selects the type badge: 88 and 99 each show their own drawable, and any
				// other value hides the badge.
				if(currentProduct.getAttitude() == 88){
					productHolder.typeIcon.setVisibility(View.VISIBLE);
					productHolder.typeIcon.setImageResource(R.drawable.rmrzzq);
					
				}else if(currentProduct.getAttitude() == 99){
					productHolder.typeIcon.setVisibility(View.VISIBLE);
					productHolder.typeIcon.setImageResource(R.drawable.nrmrzzq);
					
				}else{
					productHolder.typeIcon.setVisibility(View.GONE);
				}
				productHolder.titleText.setText(currentProduct.getTitle());
				productHolder.contentText.setText(currentProduct.getContent());
				productHolder.successText.setText(currentProduct.getSuccessCount());
				productHolder.viewText.setText(currentProduct.getViewCount());
				productHolder.praiseText.setText(currentProduct.getPraiseCount());
				imageLoader.displayImage(currentProduct.getProductImg(), productHolder.productImage,  displayOptions);
				imageLoader.displayImage(currentProduct.getPublisherHead(), productHolder.headImage,  displayOptions);
				// Online is a string flag; only "1" shows the icon, and any other value hides it
				// with GONE.
				if (currentProduct.getOnline().equals("1")) {
					productHolder.onlineIcon.setVisibility(View.VISIBLE);
					productHolder.onlineIcon.setImageResource(R.drawable.online_new);
				} else {
					productHolder.onlineIcon.setVisibility(View.GONE);
				}
            	// A fresh listener is attached on every bind whether or not the icon ends up
            	// visible.
            	productHolder.vipIcon.setOnClickListener(new VipClickListener(this));
				// Only "1" and "0" set visibility. Any other VIP value keeps the visibility left
				// by the row's earlier binding.
				if (currentProduct.getVip().equals("1")) {
					productHolder.vipIcon.setVisibility(View.VISIBLE);
					productHolder.vipIcon.setImageResource(R.drawable.icon_avip);
				} else if(currentProduct.getVip().equals("0")){
					productHolder.vipIcon.setVisibility(View.GONE);
				}
				// 收益状态
				if(currentProduct.getEarning().equals("0") || !currentProduct.getBusinessType().startsWith("4")){
					productHolder.earningLayout.setVisibility(View.GONE);
				}else{
					productHolder.numberText.setText(currentProduct.getEarning());
					productHolder.earningLayout.setVisibility(View.VISIBLE);
				}
				// Business types 71, 72 and 73 each map to their own icon, and every other type
				// hides it.
				if (currentProduct.getBusinessType().equals("71")) {
					productHolder.touziIcon.setImageResource(R.drawable.icon_pe);
					productHolder.touziIcon.setVisibility(View.VISIBLE);

				} else if (currentProduct.getBusinessType().equals("72")) {
					productHolder.touziIcon.setImageResource(R.drawable.icon_vc);
					productHolder.touziIcon.setVisibility(View.VISIBLE);

				} else if (currentProduct.getBusinessType().equals("73")) {
					productHolder.touziIcon.setImageResource(R.drawable.icon_ts);
					productHolder.touziIcon.setVisibility(View.VISIBLE);

				} else {
					productHolder.touziIcon.setVisibility(View.GONE);
				}				
			} else {
				//初始化广告数据
				if (currentProduct.getAttitude() > 0) {
					ArrayList<String> imgDatas = new ArrayList<String>();
					ArrayList<String> imgUrls = new ArrayList<String>();
					// The three slots are read in order, and each non-empty image is paired with
					// its click URL at the same list index. The gallery index later given to
					// BannerClickListener therefore picks the matching URL. For example, if only
					// slots 1 and 3 are filled, index 1 maps to ImgUrl3.
					if (!TextUtils.isEmpty(currentProduct.getAdImg1())) {
						imgDatas.add(currentProduct.getAdImg1());
						imgUrls.add(currentProduct.getImgUrl1());
					}
					if (!TextUtils.isEmpty(currentProduct.getAdImg2())) {
						imgDatas.add(currentProduct.getAdImg2());
						imgUrls.add(currentProduct.getImgUrl2());
					}
					if (!TextUtils.isEmpty(currentProduct.getAdImg3())) {
						imgDatas.add(currentProduct.getAdImg3());
						imgUrls.add(currentProduct.getImgUrl3());
					}
					if (imgDatas.size()>0) {
						bannerHolder.gallery.setVisibility(View.VISIBLE);
						// Copies the list into the String array that initGallery takes.
						String[] imageUrls = new String[imgDatas.size()];
						for (int i = 0; i < imgDatas.size(); i++) {
							imageUrls[i] = imgDatas.get(i);
						}
						// The listener captures this bind's URL list, so each banner row opens its
						// own images.
						bannerHolder.gallery.setMyOnItemClickListener(new BannerClickListener(this, imgUrls));
						// initGallery runs on every bind of a banner row, including rebinding a
						// recycled banner.
						bannerHolder.gallery.initGallery(context, imageUrls, null, 3000, bannerHolder.dotLayout,
								R.drawable.dot_focused, R.drawable.dot_normal, 0, dotPosition);
					} else {
						bannerHolder.gallery.setVisibility(View.GONE);
					}
				} else {
					bannerHolder.gallery.setVisibility(View.GONE);
				}
			}

		}
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Must agree with the type test in getView; both treat only exactly "product" as type 0.
		if (getProduct(position).getType().equals("product")) {
			return 0;
		} else {
			return 1;
		}
	}

	private class ProductHolder {
		RelativeLayout root;
		LinearLayout earningLayout;
		ImageView vipIcon;
		ImageView onlineIcon;
		ImageView typeIcon;
		TextView numberText;
		TextView titleText;
		TextView contentText;
		TextView successText;
		TextView viewText;
		TextView praiseText;
		CircleImageView headImage;
		ImageView productImage;
		ImageView touziIcon;
	}

	private class BannerHolder {
		MyAdGallery gallery;
		LinearLayout dotLayout;
	}

}
