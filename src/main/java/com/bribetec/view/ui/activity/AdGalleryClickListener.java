/*
 * Opens ImagePagerActivity over the product's album image URLs when a carousel item is clicked. It
 * reads the URLs from activity.tags, which ProductDetailResponseHandler fills.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;

import com.bribetec.view.widget.MyAdGallery;

/**
 * 轮播图项点击监听器
 */
class AdGalleryClickListener implements MyAdGallery.OnGalleryItemClickListener{
	final ProductDetailActivity activity;
	
	AdGalleryClickListener(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick2(int position) {
		// An empty tags list opens nothing.
		if(activity.tags.size() > 0){				
			Intent intent = new Intent(activity, ImagePagerActivity.class);
	        intent.putExtra("image_urls", activity.tags);
	        // The pager always starts at the first image, whichever position was clicked.
	        intent.putExtra("image_index", 0);
	        activity.startActivity(intent);
		}
	}
	
}
