/*
 * Shows an endlessly looping row of URL images, loaded through the Universal Image Loader and
 * advanced by a timer, for use inside a ViewPager. Each fling moves it by one image. initGallery
 * loads the images, installs the repeating adapter, centres the selection and starts the timer.
 * Touches pause the timer and releasing restarts it. When a pager has been set through setmPager,
 * every touch stage asks that pager not to intercept, so horizontal drags stay with the gallery
 * instead of turning the page.
 */
package com.bribetec.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MyViewPagerGallery extends Gallery implements GestureDetector.OnGestureListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {
	private Context context;
	List<ImageView> images;
	private ViewPagerGalleryItemClickListener itemClickListener;
	/**
	 * Milliseconds between automatic advances; zero or less leaves the timer off.
	 */
	private int autoScrollInterval;
	private int selectedPosition = 0;
	private String[] imageUrls;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	@SuppressLint("HandlerLeak")
	Handler handler = new MyViewPagerGalleryHandler(this);

	/**
	 * Non-null only while auto-scroll runs.
	 */
	private Timer timer = null;
	/**
	 * Outer pager whose interception is suppressed during touches; while it is null, no
	 * suppression happens.
	 */
	private ViewPager viewPager;
	private int unusedIndex = 0;

	public interface ViewPagerGalleryItemClickListener {
		public void onItemClick(int position);
	}

	public MyViewPagerGallery(Context context) {
		super(context);
	}

	public MyViewPagerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPagerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewPager getmPager() {
		return viewPager;
	}

	public void setmPager(ViewPager mPager) {
		this.viewPager = mPager;
	}

	/**
	 * 初始化图片
	 * 
	 * @param inContext
	 * @param imageUrls
	 * @param autoScrollInterval
	 *            自动滚动间隔事件，小于等于0时不自动滚动
	 */
	public void initGallery(Context inContext, String[] imageUrls,
			int autoScrollInterval) {
		imageLoader = ImageLoader.getInstance();
		displayOptions = MyApplication.getLoadingOptions();
		this.context = inContext;
		this.imageUrls = imageUrls;
		this.autoScrollInterval = autoScrollInterval;

		// Images are created first because the adapter's count and views read the list.
		loadImages();
		setAdapter(new ViewPagerGalleryAdapter());
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(700);
		setUnselectedAlpha(1.0f);
		setSpacing(0);

		// Lands on a multiple of the image count near the middle, so the first image shows with
		// room to scroll both ways; 3 images give 2147483647 / 2 / 3 * 3 = 1073741823.
		setSelection(getCount() / 2 / images.size() * images.size()); // 滚动到中间
		setFocusableInTouchMode(true);
		startAutoScroll();
	}

	// 创建image，实现自定义大小和图片
	private void loadImages() {
		images = new ArrayList<ImageView>();
		// imageUrls must be non-null here, because its length is read either way.
		int _imagesCount = imageUrls != null ? imageUrls.length
				: imageUrls.length;
		for (int pos = 0; pos < _imagesCount; pos++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			image.setLayoutParams(para);
			imageLoader.displayImage(imageUrls[pos], image, displayOptions);
			images.add(image);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Turns each fling into a single DPAD step: a rightward drag of more than 50 px shows the
		// previous image, and any other fling shows the next.
		onKeyDown(isForwardFling(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	// 判断是否向前的手势
	private boolean isForwardFling(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX() + 50;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 松开后自动开始循环滚动
		if (MotionEvent.ACTION_UP == event.getAction()
				|| MotionEvent.ACTION_CANCEL == event.getAction()) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			// Converts the virtual position to an image index only when a listener is set;
			// 1073741824 with 3 images gives 1.
			selectedPosition = position % images.size();
			itemClickListener.onItemClick(selectedPosition);
		}
	}

	/**
	 * Adapter
	 * 
	 */
	class ViewPagerGalleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Loops over Integer.MAX_VALUE positions only when there are at least two images.
			return images.size() < 2 ? images.size() : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the same ImageView for positions that share a remainder; convertView is
			// ignored.
			return images.get(position % images.size());
		}
	}

	public void setMyOnItemClickListener(ViewPagerGalleryItemClickListener l) {
		this.itemClickListener = l;
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		if (timer != null) {
			// A cancelled Timer cannot be reused, so the field is cleared for startAutoScroll to
			// make a new one.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 开始自动滚动，开启定时器执行循环任务
	 */
	public void startAutoScroll() {
		// Starts at most one timer, and only with two or more images and a positive interval; the
		// first advance comes one interval after starting.
		if (timer == null && images.size() > 1 && autoScrollInterval > 0) {
			timer = new Timer();
			timer.schedule(new MyViewPagerGalleryTimerTask(this),
					autoScrollInterval, autoScrollInterval);
		}
	}

	/**
	 * 阻止外层ViewPager拦截触摸事件，使图片能正常滚动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The pager clears its disallow flag when a new gesture reaches it, so the request is
		// renewed on every dispatched event instead of being made once.
		if (viewPager != null)
			viewPager.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The same request is repeated at the intercept and touch stages, so the pager stays
		// blocked whichever path the event takes.
		if (viewPager != null)
			viewPager.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewPager != null)
			viewPager.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}

}
