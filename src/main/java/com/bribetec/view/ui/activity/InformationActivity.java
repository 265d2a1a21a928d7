/*
 * Shows a tabbed news screen. onCreate adjusts a stored unread counter when an action extra is
 * present, then requests the list of news types. setupTabs builds one inflated page per type name
 * inside a ViewPager with a tab strip. Each page is set up lazily the first time the adapter makes
 * it the primary item, guarded by the itemLoaded flags, and page 0 also gets a header with quote
 * fields and an image gallery. The loaders share serverUrl and, except at index 0, read
 * businessTypes by page position, so businessTypes must follow the page order.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.InformationAdapter;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.AutoLoadListView.FootViewType;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.MyViewPager;
import com.bribetec.view.widget.MyViewPagerGallery;
import com.bribetec.view.widget.PagerSlidingTabStrip;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * Acts as its own page-change, click and gallery item-selection listener: the interface methods
 * below record the current tab, handle the back row and update the gallery caption.
 */
public class InformationActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

	LoadingView loadingView;// 加载动画

	private String action;

	private String serverUrl;

	String imageUrl;

	private LayoutInflater inflater;

	private MyViewPager viewPager;

	private PagerSlidingTabStrip tabStrip;
	private InformationPagerAdapter pagerAdapter;

	/**
	 * One inflated information_item view per tab, created once in setupTabs. The pager adapter
	 * holds this same list by reference and adds and removes these same instances.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();

	/**
	 * Indexed by page position and false until initPageView has run for that page, so each page's
	 * listeners and first request are set up only once. It is sized in setupTabs, so it stays null
	 * before then.
	 */
	private boolean[] itemLoaded;

	/**
	 * 返回按钮和顶部layout
	 */
	private RelativeLayout backLayout, topLayout;

	MyViewPagerGallery gallery;
	private TextView galleryTitleView;
	String[] galleryUrls;
	String[] galleryTitles;
	String[] typeNames;
	/**
	 * Indexed by page position in the loaders below; index 0 is never read there because page 0
	 * always sends an empty type.
	 */
	String[] businessTypes;

	Handler handler;

	TextView szPriceView, szChangeView, szRatioView;
	TextView shenzhenPriceView, shenzhenChangeView, shenzhenRatioView;
	TextView cyPriceView, cyChangeView, cyRatioView;
	TextView dateView;

	/**
	 * Last tab index reported by onPageSelected.
	 */
	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();

		setContentView(R.layout.activity_information);

		MyApplication.getInstance().addActivity(this);

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("金融资讯");

		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);

		// 服务器地址
		serverUrl = ServerUrls.apiBaseUrl;

		// 图片地址
		imageUrl = ServerUrls.backupApiBaseUrl;

		// A non-null action does two things: the matching stored counter is decremented once here,
		// and leaving the screen may start MainActivity.
		action = getIntent().getStringExtra("action");

		if (action != null) {
			// A msg_type of "0" decrements sysNewsCount and any other value decrements
			// localNewsCount. The read uses a default of 0, so a counter that was never stored
			// becomes -1.
			if (getIntent().getStringExtra("msg_type").equals("0")) {
				SharedPrefs.putInt(InformationActivity.this, "sysNewsCount",
						SharedPrefs.getInt(InformationActivity.this, "sysNewsCount", 0) - 1);
			} else {
				SharedPrefs.putInt(InformationActivity.this, "localNewsCount",
						SharedPrefs.getInt(InformationActivity.this, "localNewsCount", 0) - 1);
			}
		}

		// 显示加载动画
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setRetryClickListener(new InformationRetryListener(this));
		// Status 0 is also the value every per-page loading view starts with in initPageView.
		loadingView.setLoadingStatus(0);

		// The pager is not built in onCreate; setupTabs builds it later from the type names.
		loadNewsTypes();
	}

	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}

	final void loadNewsTypes() {
		// When a_2.a returns false, only a toast is shown and no request is made, so the loading
		// view keeps its initial status.
		if (!com.easemob.chatuidemo.utils.a_2.a(InformationActivity.this)) {
			Toast.makeText(InformationActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			String url = serverUrl + "News/GetAllNewsType";
			new com.loopj.android.http.AsyncHttpClient().get(url, params, new NewsTypeResponseHandler(this));
		}
	}

	/**
	 * 设置各种View
	 * 
	 * @param typeNames
	 *            ：各页的标题
	 */
	void setupTabs(String[] typeNames) {
		inflater = getLayoutInflater();

		// 总共有typeNames.length个页
		int pageCount = typeNames.length;

		// 用于标记相应页是否已经成功加载
		itemLoaded = new boolean[pageCount];

		View item = null;

		for (int i = 0; i < pageCount; i++) {
			item = inflater.inflate(R.layout.information_item, null);
			pageViews.add(item);
			itemLoaded[i] = false;
		}

		com.zhy.changeskin.b_2.a().c(this);
		com.zhy.changeskin.b_2.a().b(this);

		// The adapter and this activity share the same pageViews list, so the adapter's getCount
		// follows its size.
		pagerAdapter = new InformationPagerAdapter(pageViews, typeNames);

		viewPager = (MyViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new FadeScalePageTransformer());
		// Keeps every visited page attached by setting the limit to the page count minus one, e.g.
		// 5 tabs keep 4 neighbours. Pages are then not destroyed and re-instantiated. With a
		// single type the limit is 0, which ViewPager raises to its minimum of 1.
		viewPager.setOffscreenPageLimit(typeNames.length - 1);

		// Converts 4 dp to pixels for the current density, e.g. 8 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setTextColor(getResources().getColor(R.color.content_text));
		// Converts 18 sp to pixels, so the tab text follows the user's font scale as well as the
		// density.
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		tabStrip.setViewPager(viewPager);

		// Page changes reach onPageSelected through the tab strip rather than through a listener
		// set directly on the pager.
		tabStrip.setOnPageChangeListener(this);
	}

	/**
	 * 初始化单个Pageview
	 * 
	 * @param position
	 *            ：标明这是第几个Pageview
	 * @param pageView
	 *            ：Pageview的父容器
	 */
	private void initPageView(int position, View pageView) {
		loaded = false;

		// 下拉刷新listview
		final PullToRefreshView pullView = (PullToRefreshView) pageView.findViewById(R.id.pull_to_refresh);
		// 自动加载的listview
		final AutoLoadListView lv = (AutoLoadListView) pageView.findViewById(R.id.informationlistview);

		// 显示加载动画
		final LoadingView lv1 = (LoadingView) pageView.findViewById(R.id.loadingview);
		// Each page has its own loading view, separate from the activity-level one shown in
		// onCreate.
		lv1.setLoadingStatus(0);

		// 初始化adapter
		final InformationAdapter adapter = new InformationAdapter(this, new ArrayList<>());

		// The retry, refresh, load-more and click listeners are all bound to this page's own list,
		// adapter and loading view, so no list state is shared between pages.
		lv1.setRetryClickListener(new LoadingRetryListener(this, lv1, pullView, lv, adapter));

		// 允许下拉刷新，不允许加载更多
		pullView.setEnablePullTorefresh(true);
		// Paging is driven by the AutoLoadListView notifier below, not by the pull view's footer.
		pullView.setEnablePullLoadMoreDataStatus(false);

		pullView.setOnHeaderRefreshListener(new PullRefreshListener(this, pullView, lv, adapter, position, lv1));

		lv.setLoadNotifyer(new LoadMoreListener(this, lv, adapter, position));

		lv.setOnItemClickListener(new NewsItemClickListener(this, adapter));

		// Only page 0 gets the header with the quote fields and the gallery, and its first load
		// goes through loadNewsList with no type filter.
		if (position == 0) {
			View listHeadView = inflater.inflate(R.layout.information_top, null);

			szPriceView = (TextView) listHeadView.findViewById(R.id.tv_sz);
			szChangeView = (TextView) listHeadView.findViewById(R.id.sz_fudu);
			szRatioView = (TextView) listHeadView.findViewById(R.id.sz_percent);
			shenzhenPriceView = (TextView) listHeadView.findViewById(R.id.tv_shenzh);
			shenzhenChangeView = (TextView) listHeadView.findViewById(R.id.shenzh_fudu);
			shenzhenRatioView = (TextView) listHeadView.findViewById(R.id.shenzh_percent);
			cyPriceView = (TextView) listHeadView.findViewById(R.id.tv_cy);
			cyChangeView = (TextView) listHeadView.findViewById(R.id.cy_fudu);
			cyRatioView = (TextView) listHeadView.findViewById(R.id.cy_percent);
			dateView = (TextView) listHeadView.findViewById(R.id.tv_date);
			galleryTitleView = (TextView) listHeadView.findViewById(R.id.tv_title);

			RelativeLayout galleryContainer = (RelativeLayout) listHeadView.findViewById(R.id.iv_information);
			RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) galleryContainer.getLayoutParams();
			// The gallery height is the screen width divided by 1.47 and truncated, e.g. 1080 px
			// wide gives 734 px.
			mParams.height = (int) (getWindowManager().getDefaultDisplay().getWidth() / 1.47);

			gallery = (MyViewPagerGallery) listHeadView.findViewById(R.id.adgallery);

			gallery.setmPager(viewPager);
			gallery.setOnItemSelectedListener(this);

			gallery.setMyOnItemClickListener(new GalleryPageClickListener(this));

			// The header is added before setAdapter, because older ListView versions reject
			// addHeaderView once an adapter is set.
			lv.addHeaderView(listHeadView);
			lv.setAdapter(adapter);

			loadNewsList(lv, adapter, lv1);
		} else {
			// 绑定适配器
			lv.setAdapter(adapter);

			// 加载对应类型的新闻
			loadNewsListByType(lv, adapter, position, lv1);
		}
	}

	/**
	 * 载入最近新闻列表
	 */
	void loadNewsList(final AutoLoadListView lv, final InformationAdapter adapter, final LoadingView lv1) {
		// Always requests page 1 with an empty businessType. The response goes to
		// InfoFullRefreshResponseHandler together with this page's loading view, adapter and list.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("businessType", "");
		params.put("curPage", 1);
		String url = serverUrl + "News/GetNewsList";
		new com.loopj.android.http.AsyncHttpClient().get(url, params, new InfoFullRefreshResponseHandler(this, lv1, adapter, lv));
	}

	/**
	 * 载入对应类型的新闻
	 */
	final void loadNewsListByType(final AutoLoadListView lv, final InformationAdapter adapter, int position, final LoadingView lv1) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Position 0 is mapped to an empty type, as in the other loaders, so the call also works
		// for page 0.
		params.put("businessType", position == 0 ? "" : businessTypes[position]);
		params.put("curPage", "1");

		String url = serverUrl + "News/GetNewsList";

		new com.loopj.android.http.AsyncHttpClient().get(url, params, new InfoPageResponseHandler(this, lv1, adapter, lv));
	}

	/**
	 * 刷新新闻列表
	 */
	final void refreshNewsList(final PullToRefreshView pullView, final AutoLoadListView lv, final InformationAdapter adapter, int position,
			final LoadingView lv1) {
		if (!com.easemob.chatuidemo.utils.a_2.a(InformationActivity.this)) {
			// The header spinner is ended here because no request is made on this path.
			pullView.onHeaderRefreshComplete();
			Toast.makeText(InformationActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("businessType", position == 0 ? "" : businessTypes[position]);
			params.put("curPage", 1);
			String url = serverUrl + "News/GetNewsList";
			// Sends the same query as the first load, page 1, and passes the pull view and loading
			// view to InfoRefreshResponseHandler.
			new com.loopj.android.http.AsyncHttpClient().get(url, params, new InfoRefreshResponseHandler(this, pullView, lv1, position, adapter, lv));
		}
	}

	/**
	 * 加载更多新闻的功能函数
	 */
	void loadMoreNews(final AutoLoadListView lv, final InformationAdapter adapter, int index) {

		if (!com.easemob.chatuidemo.utils.a_2.a(InformationActivity.this)) {
			lv.setFootviewType(FootViewType.RETRY);
			// No request is made on this path. The page counter is stepped back by one and the
			// footer shows RETRY, so the next call sends the adapter's page as it then stands.
			adapter.setPage(adapter.getPage() - 1);
			Toast.makeText(InformationActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {

			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			// Like the other loaders, index 0 maps to an empty type.
			params.put("businessType", index == 0 ? "" : businessTypes[index]);
			// Sends the adapter's page as it is; this method does not advance the page itself.
			params.put("curPage", adapter.getPage());

			String url = serverUrl + "News/GetNewsList";

			new com.loopj.android.http.AsyncHttpClient().get(url, params, new InfoLoadMoreResponseHandler(this, lv, adapter));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				// When action is set, MainActivity is started unconditionally here, unlike the
				// back key, which also checks MainActivity.instance.
				if (action != null) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key down and consumed. Every other key, and the back key's up event,
		// goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// MainActivity is started only when action is set and its static instance is null.
			if (action != null && MainActivity.instance == null) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	boolean loaded;

	/**
	 * Serves the fixed views from pageViews instead of creating new ones, and starts each page's
	 * first load lazily in setPrimaryItem.
	 */
	private class InformationPagerAdapter extends PagerAdapter {
		private String[] titles;

		private ArrayList<View> pageViews;

		public InformationPagerAdapter(ArrayList<View> pageViewsList, String[] titlesList) {
			if (pageViewsList != null) {
				pageViews = pageViewsList;
			}

			if (titlesList != null) {
				titles = titlesList;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// titles and pageViews must have the same length; setupTabs builds both from
			// typeNames.
			return titles[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view only; the instance stays in pageViews and instantiateItem adds it
			// again later.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			// 如果当前页面还没加载，就开始加载并设置其中的动态信息
			if (!itemLoaded[position]) {
				initPageView(position, pageViews.get(position));
				itemLoaded[position] = true;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the existing view each time, which relies on destroyItem having detached it
			// first, since a view cannot have two parents.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Compares by identity, because instantiateItem returns the page view itself as the
			// key.
			return arg0 == (View) arg1;
		}
	}

	// 实现了ViewPager的PageTransformer接口
	public class FadeScalePageTransformer implements ViewPager.PageTransformer {
		private final float minScale = 0.75f;

		@Override
		public void transformPage(View page, float position) {
			// position is the page's offset from the current page in page widths: 0 is centred, -1
			// is one page to the left and 1 is one page to the right.
			int pageWidth = page.getWidth();

			if (position < -1) { // 页面在屏幕左边
				page.setAlpha(0f);
			} else if (position <= 0) { // 页面从中间向左边移出
				page.setAlpha(1f);
				page.setTranslationX(0f);
				page.setScaleX(1f);
				page.setScaleY(1f);
			} else if (position <= 1) { // 页面从右边移到中间
				page.setAlpha(1 - position);
				// Shifts the incoming page back by its own offset, so it stays in place under the
				// outgoing page while it fades in.
				page.setTranslationX(pageWidth * -position);

				// The scale rises linearly from 0.75 at position 1 to 1 at position 0, e.g.
				// position 0.5 gives 0.75 + 0.25 × 0.5 = 0.875, with alpha 0.5.
				float scaleFactor = minScale + (1 - minScale)
						* (1 - Math.abs(position));
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);

			} else {
				// 页面在屏幕右边
				page.setAlpha(0f);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The modulo lets positions past the array length wrap around, e.g. position 7 with 3
		// titles shows title 1.
		galleryTitleView.setText(galleryTitles[position % galleryTitles.length]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		// 首页未加载时还没有轮播图
		if (gallery != null) {
			gallery.stopAutoScroll();
		}
	}
}
