/*
 * Opens the image view's context menu on a long press and returns false, so the long click is
 * reported as not consumed.
 */
package com.bribetec.view.ui.fragment;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener
{
	final ImageDetailFragment fragment;

	@Override
	public boolean onLongClick(
		View view )
	{
		fragment.imageView.showContextMenu();
		return false;
	}
	
	ImageLongClickListener( ImageDetailFragment imagedetailfragment )
	{
		super();
		fragment = imagedetailfragment;
	}
}
