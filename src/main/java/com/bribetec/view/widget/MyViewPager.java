/*
 * ViewPager subclass whose constructors read the device's scaled touch slop, the pixel distance a
 * move must pass before it counts as a drag; the one-argument form passes null attributes.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class MyViewPager extends ViewPager {

	private float startX = 0;

	private float startY = 0;

	private int pendingDirection = 0;

	private int touchSlop;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	public MyViewPager(Context context) {
		this(context, null);
	}

}
