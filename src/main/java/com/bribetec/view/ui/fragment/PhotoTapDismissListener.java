package com.bribetec.view.ui.fragment;

import android.view.View;

/**
 * A tap on the photo finishes the whole hosting activity, not just this fragment.
 */
class PhotoTapDismissListener implements uk.co.senab.photoview.d_2.d_3
{
	final ImageDetailFragment imageFragment;

	@Override
	public void a(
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
