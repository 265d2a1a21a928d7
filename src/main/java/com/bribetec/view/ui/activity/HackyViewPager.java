/*
 * Wraps ViewPager touch interception. When the superclass throws IllegalArgumentException or
 * ArrayIndexOutOfBoundsException, the error is logged and false is returned, so the touch is not
 * intercepted.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 拦截触摸事件时忽略ViewPager抛出的异常
 */
public class HackyViewPager extends ViewPager {
	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag = false;
		try {
			flag = super.onInterceptTouchEvent(event);
		}
		catch (IllegalArgumentException e) {
			Log.e("HackyViewPager", "hacky viewpager error1");
		}
		catch (ArrayIndexOutOfBoundsException e) {
			Log.e("HackyViewPager", "hacky viewpager error2");
		}
		return flag;
	}
}
