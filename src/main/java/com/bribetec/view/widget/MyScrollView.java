/*
 * ScrollView that leaves mostly horizontal drags to its children and reports every scroll change
 * to an optional listener.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private float lastX;
	private float lastY;

	private float totalDeltaX;
	private float totalDeltaY;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ScrollViewListener scrollListener = null;

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Each gesture starts with fresh totals and the down point.
			this.totalDeltaX = this.totalDeltaY = 0.0F;

			this.lastX = ev.getX();
			this.lastY = ev.getY();

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float curX = ev.getX();
			float curY = ev.getY();

			// Absolute distances are summed per axis over the whole gesture, so back-and-forth
			// motion still counts.
			this.totalDeltaX += Math.abs(curX - this.lastX);
			this.totalDeltaY += Math.abs(curY - this.lastY);

			this.lastX = curX;
			this.lastY = curY;

			// Horizontal-dominant drags are left to children; for example, steps of (10,3) then
			// (5,4) give totals of 15 against 7.
			if (totalDeltaX > totalDeltaY)
				return false;
			else
				break;
		}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public interface ScrollViewListener {
		void onScrolled(MyScrollView scrollView, int l, int t, int oldl, int oldt);
	}

	public void setScrollViewListener(ScrollViewListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is optional, and nothing is reported while it is null.
		if (scrollListener != null) {
			scrollListener.onScrolled(this, l, t, oldl, oldt);
		}
	}
}
