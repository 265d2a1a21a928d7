package com.bribetec.view.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the progress bar while the full image loads, then lets the zoom attacher measure it.
 */
class DetailImageLoadListener implements com.d.a.b.f.a_2 {
	final ImageDetailFragment fragment;

	DetailImageLoadListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
		fragment.progressBar.setVisibility(View.GONE);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.attacher.update();
	}

	@Override
	public void b(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.GONE);
	}
}
