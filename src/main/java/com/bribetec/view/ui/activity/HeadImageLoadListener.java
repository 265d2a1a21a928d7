package com.bribetec.view.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.bribetec.view.R;

/**
 * Keeps headImage's tag matched to the image shown, because UserCenterResponseHandler compares
 * that tag with headIcon.
 */
class HeadImageLoadListener implements com.d.a.b.f.a_2 {
	final UserCenterResponseHandler owner;
	final String imageUrl;
	HeadImageLoadListener(UserCenterResponseHandler owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}
	@Override
	public void a(String imageUri, View view) {}
	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
		owner.activity.headImage.setImageResource(R.drawable.head_default);
		// The empty tag lets the next response try the load again.
		owner.activity.headImage.setTag("");
	}
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		owner.activity.headImage.setImageBitmap(loadedImage);
		// The tag holds the relative headIcon path, not the full URL.
		owner.activity.headImage.setTag(imageUrl);
	}
	@Override
	public void b(String imageUri, View view) {}
}
