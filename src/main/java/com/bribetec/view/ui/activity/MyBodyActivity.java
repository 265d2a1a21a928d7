/*
 * Shows a four-tab screen of goods lists, one GoodListFragment per order status, paged by a
 * ViewPager. onCreate builds the four fragments in tab order, then wires the tab labels and the
 * pager. The fragments list, the types array and the tab indices all share the same order, 0 to 3.
 * Tapping a tab label only moves the pager, and the pager's onPageSelected callback restyles the
 * labels, so swiping and tapping end in the same highlight. The back bar closes the activity.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseFragmentActivity;
import com.bribetec.view.ui.fragment.GoodListFragment;

import java.util.ArrayList;

public class MyBodyActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView tvAll, tvStayShipments, tvShipped, tvReceiving;
	private RelativeLayout rlBack;
	private ViewPager viewPager;
	private GoodListFragment fragmentAll, fragmentStayShipments,
			fragmentShipped, fragmentReceiving;
	private ArrayList<GoodListFragment> fragments;
	/**
	 * Status value handed to each fragment as its "type" argument, by index: position 0 gets the
	 * empty string, positions 1 to 3 get "0", "1" and "2". Its length also sets the pager's page
	 * count, so it must stay the same size as fragments.
	 */
	private String[] types = new String[] { "", "0", "1", "2" };// 订单状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_body);
		// Registered here and removed in onDestroy, so the application's activity list holds this
		// screen only while it is alive.
		MyApplication.getInstance().addActivity(this);
		fragmentAll = new GoodListFragment();
		fragmentStayShipments = new GoodListFragment();
		fragmentShipped = new GoodListFragment();
		fragmentReceiving = new GoodListFragment();
		// Add order matters: the index in this list is the page position and the tab index used by
		// TabClickListener and onPageSelected.
		fragments = new ArrayList<GoodListFragment>();
		fragments.add(fragmentAll);
		fragments.add(fragmentStayShipments);
		fragments.add(fragmentShipped);
		fragments.add(fragmentReceiving);
		// initViews must run before initViewPager, because the page-change listener restyles the
		// tab TextViews that initViews looks up.
		initViews();
		initViewPager();
	}

	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	private void initViews() {
		((TextView) this.findViewById(R.id.title)).setText("我的宝贝");
		rlBack = (RelativeLayout) this.findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);

		tvAll = (TextView) findViewById(R.id.tv_all);
		tvStayShipments = (TextView) findViewById(R.id.tv_stayshipments);
		tvShipped = (TextView) findViewById(R.id.tv_shipped);
		tvReceiving = (TextView) findViewById(R.id.tv_receiving);

		tvAll.setOnClickListener(new TabClickListener(0));
		tvStayShipments.setOnClickListener(new TabClickListener(1));
		tvShipped.setOnClickListener(new TabClickListener(2));
		tvReceiving.setOnClickListener(new TabClickListener(3));
	}

	public void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		// With four pages, a limit of 4 keeps every fragment attached while the user swipes, so no
		// list is torn down and rebuilt.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Tab label click handler bound to a fixed page index; it only changes the pager page and
	 * leaves the highlight to onPageSelected.
	 */
	private class TabClickListener implements View.OnClickListener {
		private int position = 0;

		public TabClickListener(int i) {
			this.position = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	}

	/** Tab的PagerAdapter */
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Reuses the fragment built in onCreate for this position instead of creating a new
			// one, and attaches its status string; for example, position 2 returns fragmentShipped
			// with type "1".
			Fragment fragment = fragments.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("type", types[position]);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// Page count comes from types, which is 4 and must match the size of fragments, or get
			// would fail for a missing index.
			return types.length;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Resets all four tabs to the grey style first, so the switch below only has to highlight
		// one; a position outside 0 to 3 leaves every tab grey.
		tvAll.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_grey_round_shape));
		tvAll.setTextColor(getResources().getColor(R.color.text_grey));

		tvStayShipments.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_grey_round_shape));
		tvStayShipments.setTextColor(getResources().getColor(R.color.text_grey));

		tvShipped.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_grey_round_shape));
		tvShipped.setTextColor(getResources().getColor(R.color.text_grey));

		tvReceiving.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_grey_round_shape));
		tvReceiving.setTextColor(getResources().getColor(R.color.text_grey));

		switch (arg0) {
		case 0:
			tvAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_blue_round));
			tvAll.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			tvStayShipments.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_blue_round));
			tvStayShipments.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			tvShipped.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_blue_round));
			tvShipped.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			tvReceiving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_blue_round));
			tvReceiving.setTextColor(getResources().getColor(R.color.white));
			break;

		default:
			break;
		}
	}
}
