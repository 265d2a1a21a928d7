/*
 * Ties a single image load to the detail fragment's progress bar. The bar is shown when loading
 * starts and hidden on failure, completion or cancel. A failure also shows a toast, but only while
 * the fragment has an activity.
 */
package com.bribetec.view.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the progress bar while the full image loads, then lets the zoom attacher measure it.
 */
class DetailImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ImageDetailFragment fragment;

	DetailImageLoadListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		fragment.progressBar.setVisibility(View.GONE);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.progressBar.setVisibility(View.GONE);
		// The attacher is updated only on success; failure and cancel leave it as it was.
		fragment.attacher.update();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.GONE);
	}
}
