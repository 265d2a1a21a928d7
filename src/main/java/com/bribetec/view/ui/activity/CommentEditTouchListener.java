/*
 * Keeps the comment field's parent from intercepting a touch gesture, so scrolling inside the
 * field stays with the field.
 */
package com.bribetec.view.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.bribetec.view.R;

class CommentEditTouchListener implements View.OnTouchListener {
	final UserCommentActivity activity;
	CommentEditTouchListener(UserCommentActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.ed_content) {
			// The hold lasts until ACTION_UP releases it; returning false still lets the field
			// handle each event itself.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return false;
	}
}
