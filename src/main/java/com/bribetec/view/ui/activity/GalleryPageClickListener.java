/*
 * Opens NewsDetailActivity for a tapped gallery slide. The "newsId" extra comes from galleryUrls,
 * which the info response handlers fill with each hotNews entry's "id", indexed the same way as
 * the slides.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.util.Log;

import com.bribetec.view.widget.MyViewPagerGallery;

class GalleryPageClickListener implements MyViewPagerGallery.ViewPagerGalleryItemClickListener
{
	final InformationActivity activity;
	GalleryPageClickListener(InformationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(int index) {
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		Log.e("index", index+"");
		intent.putExtra("newsId", activity.galleryUrls[index]);
		activity.startActivity(intent);
		
	}
	
}
