package com.bribetec.view.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.bribetec.view.R;

/**
 * Lets ed_desc scroll its own text while inside a scrolling parent.
 */
class DescriptionTouchListener
	implements android.view.View.OnTouchListener
{

	final PublishCompile activity;

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		if (view.getId() == R.id.ed_desc)
		{
			// Keep the parent from stealing the scroll gesture until the finger is lifted
			view.getParent().requestDisallowInterceptTouchEvent(true);
			// Only ACTION_UP falls through to release the parent. Every other action keeps
			// interception disallowed, and the method always returns false.
			switch (motionevent.getAction() & MotionEvent.ACTION_MASK)
			{
			default:
				return false;

			case MotionEvent.ACTION_UP:
				break;
			}
			view.getParent().requestDisallowInterceptTouchEvent(false);
			return false;
		} else
		{
			return false;
		}
	}

	DescriptionTouchListener(PublishCompile publishcompile)
	{
		activity = publishcompile;
	}
}
