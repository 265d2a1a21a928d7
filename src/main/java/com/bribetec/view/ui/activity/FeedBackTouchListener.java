package com.bribetec.view.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.bribetec.view.R;

class FeedBackTouchListener implements View.OnTouchListener {
	private final FeedBackActivity activity;

	FeedBackTouchListener(final FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Disallow the touch request for parent scroll on touch of child
		// view
		if (v.getId() == R.id.et_feedback) {
						// Stops the parent scroll container from stealing drags inside the
						// feedback box.
						v.getParent().requestDisallowInterceptTouchEvent(true);
			// ACTION_MASK drops the pointer-index bits, so the up check works for multi-touch
			// events too.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					// Allow the touch request for parent scroll on touch
					// of child view
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
			}
		}
		return false;
	}
}
