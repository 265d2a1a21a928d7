/*
 * Full-screen pager of images taken from the "image_urls" extra, starting at the "image_index"
 * extra. Each page is an ImageDetailFragment made from one URL by a FragmentStatePagerAdapter. A
 * page-change listener updates the indicator text. After recreation, the position saved under
 * STATE_POSITION replaces the intent's index.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;
import android.widget.TextView;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.fragment.ImageDetailFragment;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {
	HackyViewPager pager;
	private int currentPosition;
	TextView indicatorText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		MyApplication.getInstance().addActivity(this);
		currentPosition = getIntent().getIntExtra("image_index", 0);
		ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("image_urls");	
		pager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
		pager.setAdapter(adapter);
		indicatorText = (TextView) findViewById(R.id.indicator);
		// The indicator is first formatted with page 1 and the page count, whatever the start
		// index is.
		CharSequence text = getString(R.string.viewpager_indicator,
				1, pager.getAdapter().getCount());
		indicatorText.setText(text);
		// 更新下标
		pager.setOnPageChangeListener(new ImagePagerPageChangeListener(ImagePagerActivity.this));
		// The saved position replaces the intent's index, so rotation keeps the page the user was
		// on.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt("STATE_POSITION");
		}
		pager.setCurrentItem(currentPosition);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ArrayList<String> imageUrls;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// A missing URL list gives zero pages, so getItem is never called with a null list.
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is created per position from that position's URL.
			return ImageDetailFragment.newInstance(imageUrls.get(position));
		}

	}
}
