/*
 * Writes the result of loading the user-centre head image into the activity's headImage, reached
 * through the owning UserCenterResponseHandler.
 */
package com.bribetec.view.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.bribetec.view.R;

class HeadImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final UserCenterResponseHandler owner;
	final String imageUrl;
	HeadImageLoadListener(UserCenterResponseHandler owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {}
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		owner.activity.headImage.setImageResource(R.drawable.head_default);
		// The tag holds the shown icon path; clearing it lets the next profile reply try the load
		// again.
		owner.activity.headImage.setTag("");
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.activity.headImage.setImageBitmap(loadedImage);
		// imageUrl is the raw headIcon path, matching what UserCenterResponseHandler compares
		// before reloading.
		owner.activity.headImage.setTag(imageUrl);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
}
