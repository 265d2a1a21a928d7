/*
 * Shows a looping banner of images with a row of dot or bar indicators below it. The images come
 * from URLs through the Universal Image Loader, or from drawable resources. initGallery builds the
 * image views, installs an adapter that repeats them over a huge virtual range, centres the
 * selection, builds the indicators and starts a timer. Touches stop the timer and releasing
 * restarts it. onItemSelected keeps the indicator row in step with the current image, and
 * onItemClick passes that image index to the listener.
 */
package com.bribetec.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery implements View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private Context context;
	/**
	 * One view per source image, built by createImageViews and reused for every adapter position;
	 * its size sets the adapter count, the indicator count and every modulo mapping.
	 */
	List<ImageView> images;
	private OnGalleryItemClickListener itemClickListener;
	/**
	 * Milliseconds between automatic advances; zero or less keeps startAutoScroll from creating a
	 * timer.
	 */
	private int autoScrollInterval;
	private LinearLayout indicatorLayout;
	private int selectedIndicatorRes;
	private int unselectedIndicatorRes;
	private int[] imageResIds;
	private String[] imageUrls;
	/**
	 * 0 builds dots; any other value builds bars.
	 */
	private int indicatorMode;
	/**
	 * Image index (0 to size-1) from the last onItemSelected; previousPosition is the indicator
	 * child currently highlighted, so it must start at 0 to match the child highlighted when
	 * indicators are built.
	 */
	private int selectedPosition = 0;
	private int previousPosition = 0;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	@SuppressLint("HandlerLeak")
	Handler handler = new MyAdGalleryHandler(this);

	/**
	 * Non-null only while auto-scroll runs; startAutoScroll and stopAutoScroll use it as the
	 * running flag.
	 */
	private Timer timer = null;

	public interface OnGalleryItemClickListener {
		/**
		 * position是图片在List<ImageView> images 中的下标。
		 * 
		 * @param position
		 */
		public void onItemClick2(int position);
	}

	public MyAdGallery(Context context) {
		super(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初始化图片
	 * 
	 * @param inContext
	 * @param imageResIds
	 * @param autoScrollInterval
	 *            自动滚动间隔事件，小于等于0时不自动滚动
	 * @param indicatorLayout
	 *            图片指示器布局
	 * @param selectedIndicatorRes
	 *            选中状态指示器资源
	 * @param unselectedIndicatorRes
	 *            未选中状态指示器资源
	 * @param indicatorMode
	 *            模式：0-点模式；1-条模式
	 * @param expectedChildHeight
	 *            广告图高度，传入画廊图片高度，保证图像的等比例显示，避免出现不好的效果。
	 */
	public void initGallery(Context inContext, String[] imageUrls,
			int[] imageResIds, int autoScrollInterval,
			LinearLayout indicatorLayout, int selectedIndicatorRes,
			int unselectedIndicatorRes, int indicatorMode,
			int expectedChildHeight) {
		imageLoader = ImageLoader.getInstance();
		displayOptions = MyApplication.getLoadingOptions();
		this.context = inContext;
		this.imageUrls = imageUrls;
		this.imageResIds = imageResIds;
		this.autoScrollInterval = autoScrollInterval;
		this.indicatorLayout = indicatorLayout;
		this.selectedIndicatorRes = selectedIndicatorRes;
		this.unselectedIndicatorRes = unselectedIndicatorRes;
		this.indicatorMode = indicatorMode;
		// Clears indicators from an earlier call so re-initialising does not duplicate them; the
		// layout is used here directly, so callers must pass a non-null layout.
		indicatorLayout.removeAllViews();
		previousPosition = 0;

		// Images must exist before the adapter is set, because the adapter's count and views read
		// the list.
		createImageViews(expectedChildHeight);
		setAdapter(new AdGalleryAdapter());
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(700);
		setUnselectedAlpha(1.0f);
		setSpacing(0);

		// Lands on a multiple of the image count near the middle of the range, so position % size
		// is 0 and both directions have room; with 4 images: 2147483647 / 2 = 1073741823, / 4 =
		// 268435455, * 4 = 1073741820. With one image the count is 1 and the selection is 0.
		setSelection(getCount() / 2 / images.size() * images.size()); // 滚动到中间
		setFocusableInTouchMode(true);
		// 添加指示器
		if (indicatorMode == 0) {
			addIndicatorDots();
		} else {
			addIndicatorBars();
		}
		startAutoScroll();
	}

	// 创建image，实现自定义大小和图片
	private void createImageViews(int expectedChildHeight) {
		images = new ArrayList<ImageView>();
		// URLs take precedence; resource ids are read only when imageUrls is null, so at least one
		// array must be non-null.
		int _imagesCount = imageUrls != null ? imageUrls.length
				: imageResIds.length;
		for (int pos = 0; pos < _imagesCount; pos++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// 设置view的宽和高
			if (expectedChildHeight != 0) {
				LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
						expectedChildHeight);
				image.setLayoutParams(para);
			} else {
				LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				image.setLayoutParams(para);
			}
			if (imageUrls == null)
				image.setImageResource(imageResIds[pos]);
			else
				imageLoader.displayImage(imageUrls[pos], image, displayOptions);
			images.add(image);
		}
	}

	/**
	 * 添加指示器--dots模式
	 */
	private void addIndicatorDots() {
		// With fewer than two images no indicator is needed, so the row is collapsed to zero
		// height.
		if (indicatorLayout != null && images.size() < 2) {
			indicatorLayout.getLayoutParams().height = 0;
		} else if (indicatorLayout != null) {
			// Dot size and spacing follow the row's height param; a 30 px row gives 21 x 21 dots
			// with 6 px side margins.
			int imageWidth = (int) (indicatorLayout.getLayoutParams().height * 0.7);
			int imageHeight = (int) (indicatorLayout.getLayoutParams().height * 0.7);
			int imagePadding = (int) (indicatorLayout.getLayoutParams().height * 0.2);

			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
					imageWidth, imageHeight);
			para.setMargins(imagePadding, 0, imagePadding, 0);

			for (int i = 0; i < images.size(); i++) {
				View indicatorDot = new View(context);
				indicatorDot.setLayoutParams(para);
				indicatorDot.setBackgroundResource(unselectedIndicatorRes);
				indicatorLayout.addView(indicatorDot);
			}
			// The first indicator is highlighted to match previousPosition being reset to 0.
			indicatorLayout.getChildAt(0).setBackgroundResource(
					selectedIndicatorRes);
		}
	}

	/**
	 * 添加指示器--Bars模式
	 */
	private void addIndicatorBars() {
		if (indicatorLayout != null && images.size() < 2) {
			indicatorLayout.getLayoutParams().height = 0;
		} else if (indicatorLayout != null) {
			int imageWidth = (int) (indicatorLayout.getLayoutParams().height * 0.7);
			int imageHeight = (int) (indicatorLayout.getLayoutParams().height * 0.7);
			// Bars are eight dot widths wide with 5 px of extra margin; a 30 px row gives 168 x 21
			// bars with 11 px side margins.
			int imagePadding = (int) (indicatorLayout.getLayoutParams().height * 0.2 + 5);

			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
					imageWidth * 8, imageHeight);
			para.setMargins(imagePadding, 0, imagePadding, 0);

			for (int i = 0; i < images.size(); i++) {
				View indicatorDot = new View(context);
				indicatorDot.setLayoutParams(para);
				indicatorDot.setBackgroundResource(unselectedIndicatorRes);
				indicatorLayout.addView(indicatorDot);
			}
			indicatorLayout.getChildAt(0).setBackgroundResource(
					selectedIndicatorRes);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Turns each fling into one DPAD key press, so the gallery moves by a single image: a
		// rightward drag of more than 50 px goes to the previous image, and any other fling goes
		// to the next.
		onKeyDown(isForwardFling(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	// 判断是否向前的手势
	private boolean isForwardFling(MotionEvent e1, MotionEvent e2) {
		// With e1 at x=100, an e2 at 151 counts as forward; an e2 at 150 or less does not.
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
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Maps the virtual adapter position back to an image index; for example, 1073741821 with 4
		// images gives 1.
		selectedPosition = position % images.size();
		// Indicator children exist only when the row was built for two or more images.
		if (indicatorLayout != null && images.size() > 1) {
			indicatorLayout.getChildAt(previousPosition).setBackgroundResource(
					unselectedIndicatorRes);
			indicatorLayout.getChildAt(selectedPosition).setBackgroundResource(
					selectedIndicatorRes);
			previousPosition = selectedPosition;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			// Reports the index saved by the last selection, not the raw adapter position, so the
			// listener gets a value from 0 to size-1.
			itemClickListener.onItemClick2(selectedPosition);
		}
	}

	/**
	 * Adapter
	 * 
	 */
	class AdGalleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero or one image is shown as it is, without looping; otherwise the count is
			// Integer.MAX_VALUE, so the gallery appears endless.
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
			// Ignores convertView and returns the same ImageView for every position with the same
			// remainder.
			return images.get(position % images.size());
		}
	}

	public void setMyOnItemClickListener(OnGalleryItemClickListener l) {
		this.itemClickListener = l;
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		if (timer != null) {
			// A cancelled Timer cannot be rescheduled, so it is dropped and startAutoScroll
			// creates a new one.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 开始自动滚动，开启定时器执行循环任务
	 */
	public void startAutoScroll() {
		// The null check stops a second timer from starting when release events repeat; the task
		// first runs one interval after scheduling, then once every interval.
		if (timer == null && images.size() > 1 && autoScrollInterval > 0) {
			timer = new Timer();
			timer.schedule(new MyAdGalleryTimerTask(this), autoScrollInterval,
					autoScrollInterval);
		}
	}
}
