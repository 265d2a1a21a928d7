/*
 * Closes the host activity when the photo is tapped; this requires the fragment to still be
 * attached, because getActivity would otherwise return null.
 */
package com.bribetec.view.ui.fragment;

import android.view.View;

class PhotoTapDismissListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener
{
	final ImageDetailFragment imageFragment;

	@Override
	public void onPhotoTap(
		View view,
		float x,
		float y )
	{
		imageFragment.getActivity().finish();
	}
	
	PhotoTapDismissListener( ImageDetailFragment imageDetailFragment )
	{
		super();
		imageFragment = imageDetailFragment;
	}
}
