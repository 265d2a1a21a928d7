/*
 * Shows a product listing for one top-level category, taken from the "typeId" intent extra,
 * narrowed by four filter tabs (area, sub-type, online retail, sort order) and an optional
 * keyword. onCreate binds the views and attaches the adapters. initData then builds the filter
 * option lists and sends three GET requests (areas, ads, products), each answered by its own
 * handler class. Filter state lives in fields (areaId, businessType, isOnline, orderBy, keyword),
 * and changing one of them resets the adapter's page counter to 1 before calling loadProducts
 * again. A mask layer (moreLayout plus backgroundView) holds the filter grid, while a separate
 * PopupWindow shows the eight top-level channels.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.ClassifyAdapter;
import com.bribetec.view.adapter.ClassifyCityAdapter;
import com.bribetec.view.adapter.HotProductAdapter;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ImageViewer;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/** 分类领域（产品列表） */
public class EightClassifyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AutoLoadListView.OnLoadMoreListener, PullToRefreshView.OnHeaderRefreshListener {
	PullToRefreshView refreshView;
	private RelativeLayout backLayout;
	private ImageView topImage;
	TextView adText1;//广告1
	TextView adText2;//广告2
	TextView adText3;//广告3
	TextView adText4;//广告4

	LoadingView loadingView;
	
	private LinearLayout moreLayout;
	String typeId;//分类领域ID
	String keyword;//关键词
	TextView classifyText;
	private RelativeLayout classifyLayout;
	private View backgroundView;

	AutoLoadListView productList;//产品列表
	HotProductAdapter productAdapter;
	private LinearLayout areaLayout;//区域
	private LinearLayout loanTypeLayout;//贷款分类
	private LinearLayout onlineLayout;//是否在线零售
	private LinearLayout defaultSortLayout;//默认排序
	private LinearLayout arrowUpLayout;
	/**
	 * Non-null only while the channel popup exists; onKeyDown and dismissPopup set it back to null
	 * after dismissing, so a null value means the popup is closed.
	 */
	private PopupWindow classifyPopup;
	private View popupView;
	private GridView popupGrid;
	private ClassifyCityAdapter classifyAdapter;
	private ClassifyAdapter popupAdapter;
	private TextView loanTypeText;
	ImageView downArrow;//箭头向下
	ImageView upArrow;//箭头向上
	EditText searchEdit;//搜索框
	ImageView deleteImage;//删除按钮
	private GridView classifyGrid;//筛选条件列表

	Handler handler = new Handler();
	List<String> categoryNames = new ArrayList<String>();//频道列表
	/** 区域列表 */
	List<CategoryItem> areaItems = new ArrayList<CategoryItem>();
	List<CategoryItem> loanTypeItems = new ArrayList<CategoryItem>();
	private List<CategoryItem> onlineItems = new ArrayList<CategoryItem>();
	private List<CategoryItem> defaultSortItems = new ArrayList<CategoryItem>();

	/**
	 * The filter tab that opened the dropdown. onItemClick compares it by identity to pick which
	 * filter field gets the chosen id, and a second tap on the same tab closes the mask.
	 */
	private View selectedView = null;
	/**
	 * When this or isLoadingMore is true, loadProducts keeps the current scroll position instead
	 * of jumping to the first row.
	 */
	boolean isTopRefreshing = false;
	boolean isLoadingMore = false;
	/**
	 * Tracks only the mask layer shown by showMask and hidden by hideMask, not classifyPopup.
	 */
	private boolean isPopupShowing = false;//筛选层是否正在显示
	String cityId;//城市ID
	/** 贷款分类 */
	String businessType = "";
	String areaId = "a";//区域ID
	String isOnline = "";//是否在线零售
	String orderBy = "";//0:咨询人数 1:浏览人数 2:实名认证VIP
	/**
	 * Stops loadProducts from sending overlapping requests: while it is true, further calls return
	 * at once without sending anything.
	 */
	boolean isRequesting = false;
	Handler refreshHandler = new EightClassifyHandler(this);
	Runnable loadRunnable = new SearchTextRunnable(this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_eight_classify);
		MyApplication.getInstance().addActivity(this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Order matters here. findViews must run first because initAdapters attaches adapters to
		// the views it finds, and initData needs productAdapter for the page value that
		// loadProducts sends.
		findViews();
		initAdapters();
		initData();
		setupListeners();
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

	private void setupListeners() {
		searchEdit.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void initData(){
		loadingView.setLoadingStatus(0);
		typeId = getIntent().getStringExtra("typeId");
		initPopup();
		loadType(typeId);
		initOnlineItems();
		initDefaultSortItems();
		// loadAreas and loadAds both copy the saved "IndexCityId" value into cityId before
		// loadProducts runs, so the product request sends that same city.
		loadAreas();
		loadAds();
		loadProducts();
	}
	
	/** 获取8大分类广告 */
	final void loadAds() {
		cityId = SharedPrefs.getString(this, "IndexCityId", "");
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		// The ad request sends the top-level typeId under the name businessType, while the product
		// request sends typeId as businessParentType and uses businessType for the chosen
		// sub-type.
		params.put("businessType", typeId);
		String url = ServerUrls.apiBaseUrl + "Product/GetEightSortAdList";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new TopCategoryResponseHandler(EightClassifyActivity.this));
	}

	private void initAdapters() {
		loadingView.setRetryClickListener(new EightClassifyLoadingListener(this));
		classifyAdapter = new ClassifyCityAdapter(this);
		popupAdapter = new ClassifyAdapter(this);
		productAdapter = new HotProductAdapter(this);
		productList.setAdapter(productAdapter);
		productList.setLoadNotifyer(this);//加载更多
		classifyGrid.setAdapter(classifyAdapter);
		// Pull-down refresh goes through the refresh view, but its pull-up load-more is turned off
		// because the list itself triggers onLoadMore through setLoadNotifyer.
		refreshView.setEnablePullTorefresh(true);
		refreshView.setEnablePullLoadMoreDataStatus(false);
		refreshView.setOnHeaderRefreshListener(this);//下拉刷新
	}

	/** 获取区域列表 */
	private void loadAreas(){
		cityId = SharedPrefs.getString(this, "IndexCityId", "");
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		String url = ServerUrls.apiBaseUrl + "LocationInfo/GetAppAreaList";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new CategoryListResponseHandler(this));
	}

	/** 获取产品数据 */
	final void loadProducts(){
		if (isRequesting) return;
		isRequesting = true;
		//不是刷新或加载更多则滚动到顶部
		if (!isTopRefreshing && !isLoadingMore) productList.setSelection(0);
		String userId = "";//用户ID
		// userId stays empty unless the stored "isLogin" flag equals "1".
		if (SharedPrefs.getString(this, "isLogin", "").equals("1")) userId = SharedPrefs.getString(this, "userId", "");//判断用户是否登陆
		RequestParams params = new RequestParams();//1.用户Id 2.城市 3.区域 4.关键词 5.一级分类ID 6.二级分类ID 7.是否在线零售 8.排序 9.分页页数
		params.put("userId", userId);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("keyword", keyword);
		params.put("businessParentType", typeId);
		params.put("businessType", businessType);
		params.put("isOnline", isOnline);
		params.put("order", orderBy);
		params.put("page", productAdapter.getViewType());
		String url = ServerUrls.apiBaseUrl + "Product/GetEightSortProductList";
		AsyncHttpClient client = new AsyncHttpClient();
		// The adapter's view type value serves as the page number: it is sent, then incremented
		// before the request goes out. After a reset to 1, the first call sends page 1 and leaves
		// the counter at 2.
		productAdapter.setViewType(productAdapter.getViewType() + 1);
		client.get(url, params, new  ProductSearchResponseHandler(EightClassifyActivity.this));
	}

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		// Setting this flag first stops loadProducts from scrolling back to the top while it
		// appends a page.
		isLoadingMore = true;
		loadProducts();
	}

	public void findViews() {
		topImage = (ImageView) findViewById(R.id.iv_top);
		topImage.setOnClickListener(this);
		classifyText = (TextView) findViewById(R.id.tv_classify);
		classifyLayout = (RelativeLayout) findViewById(R.id.rl_classify);
		classifyLayout.setOnClickListener(this);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		productList = (AutoLoadListView) findViewById(R.id.ll_product);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		areaLayout = (LinearLayout)findViewById(R.id.ll_area);
		areaLayout.setOnClickListener(this);
		loanTypeLayout = (LinearLayout)findViewById(R.id.ll_loanType);
		loanTypeLayout.setOnClickListener(this);
		onlineLayout = (LinearLayout)findViewById(R.id.ll_onlineretails);
		onlineLayout.setOnClickListener(this);
		defaultSortLayout = (LinearLayout)findViewById(R.id.ll_defaultsort);
		defaultSortLayout.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		searchEdit.setOnClickListener(this);
		downArrow = (ImageView)findViewById(R.id.iv_down);
		upArrow = (ImageView)findViewById(R.id.iv_upward);
		loanTypeText = (TextView)findViewById(R.id.tv_loanType);
		moreLayout = (LinearLayout)findViewById(R.id.ll_more);
		backgroundView = findViewById(R.id.viewBg);
		backgroundView.setOnClickListener(this);
		classifyGrid = (GridView)findViewById(R.id.myGridView);
		classifyGrid.setOnItemClickListener(this);
		arrowUpLayout = (LinearLayout)findViewById(R.id.arrow_up);
		adText1 = (TextView) findViewById(R.id.tv_ad1);
		adText1.setOnClickListener(this);
		adText2 = (TextView) findViewById(R.id.tv_ad2);
		adText2.setOnClickListener(this);
		adText3 = (TextView) findViewById(R.id.tv_ad3);
		adText3.setOnClickListener(this);
		adText4 = (TextView) findViewById(R.id.tv_ad4);
		adText4.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		deleteImage = (ImageView) findViewById(R.id.ivDelete);
		deleteImage.setOnClickListener(this);
	}

	/** 判断分类领域，空:全部 1：贷款 2：股票  3:按揭 4:理财 5:保险 6:项目 7:投资方 8:信用卡  */
	void loadType(String type) {
		// Each call first adds a "全部" entry with id "" to loanTypeItems and then adds the
		// sub-types of the given type. For example, "3" yields four entries: "", "31", "32" and
		// "33". The types "", "2" and "8" hide the sub-type tab and keep only the "全部" entry, and
		// any other unlisted value changes no labels.
		this.typeId = type;
		// Clears the sub-type filter so that no sub-type id from an earlier selection is sent
		// along with the new category.
		businessType = "";
		CategoryItem categoryItem = new CategoryItem();
		categoryItem.setId("");categoryItem.setLabel("全部");loanTypeItems.add(categoryItem);
		if (type.equals("")) {
			classifyText.setText("全部");
			loanTypeLayout.setVisibility(View.GONE);
		} else if(type.equals("1")){//贷款
			classifyText.setText("贷款");
			loanTypeText.setText("贷款类型");
			loanTypeLayout.setVisibility(View.VISIBLE);
			categoryItem = new CategoryItem();
			categoryItem.setId("11");categoryItem.setLabel("信用贷");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();
			categoryItem.setId("12");categoryItem.setLabel("抵押贷");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();
			categoryItem.setId("13");categoryItem.setLabel("企业贷");loanTypeItems.add(categoryItem);
		}else if(type.equals("2")){//股票
			classifyText.setText("股票");
			loanTypeLayout.setVisibility(View.GONE);
		}else if(type.equals("3")){//按揭
			classifyText.setText("按揭");
			loanTypeText.setText("按揭类型");
			loanTypeLayout.setVisibility(View.VISIBLE);
			categoryItem = new CategoryItem();
			categoryItem.setId("31");categoryItem.setLabel("车辆按揭");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();
			categoryItem.setId("32");categoryItem.setLabel("房屋按揭");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();
			categoryItem.setId("33");categoryItem.setLabel("其他按揭");loanTypeItems.add(categoryItem);
		}else if(type.equals("4")){//理财
			classifyText.setText("理财");
			loanTypeText.setText("理财类型");
			loanTypeLayout.setVisibility(View.VISIBLE);
			categoryItem = new CategoryItem();
			categoryItem.setId("41");categoryItem.setLabel("银行理财");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();
			categoryItem.setId("42");categoryItem.setLabel("互联网理财");loanTypeItems.add(categoryItem);
		}else if(type.equals("5")){//保险
			classifyText.setText("保险");
			loanTypeText.setText("保险类型");
			loanTypeLayout.setVisibility(View.VISIBLE);
			categoryItem = new CategoryItem();categoryItem.setId("51");categoryItem.setLabel("车险");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();categoryItem.setId("52");categoryItem.setLabel("寿险");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();categoryItem.setId("53");categoryItem.setLabel("财险");loanTypeItems.add(categoryItem);
		}else if(type.equals("6")){//项目
			classifyText.setText("项目");
			loanTypeText.setText("项目类型");
			loanTypeLayout.setVisibility(View.VISIBLE);
			categoryItem = new CategoryItem();categoryItem.setId("61");categoryItem.setLabel("互联网项目");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();categoryItem.setId("62");categoryItem.setLabel("其他项目");loanTypeItems.add(categoryItem);
		}else if(type.equals("7")){//投资方
			classifyText.setText("投资方");
			loanTypeText.setText("投资方类型");
			loanTypeLayout.setVisibility(View.VISIBLE);
			categoryItem = new CategoryItem();categoryItem.setId("71");categoryItem.setLabel("PE");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();categoryItem.setId("72");categoryItem.setLabel("VC");loanTypeItems.add(categoryItem);
			categoryItem = new CategoryItem();categoryItem.setId("73");categoryItem.setLabel("天使投资");loanTypeItems.add(categoryItem);
		}else if(type.equals("8")){//信用卡
			classifyText.setText("信用卡");
			loanTypeLayout.setVisibility(View.GONE);
		}
	}

	/** 是否在线零售的筛选项 */
	public void initOnlineItems() {
		// The id "" means no filter; "1" and "0" are the values written to isOnline and sent to
		// the server.
		CategoryItem onlineItem = new CategoryItem();
		onlineItem.setId("");
		onlineItem.setLabel("全部");
		onlineItems.add(onlineItem);
		onlineItem = new CategoryItem();
		onlineItem.setId("1");
		onlineItem.setLabel("是");
		onlineItems.add(onlineItem);
		onlineItem = new CategoryItem();
		onlineItem.setId("0");
		onlineItem.setLabel("否");
		onlineItems.add(onlineItem);
	}
	
	/**  默认排序 */
	public void initDefaultSortItems() {
		// This list has no "全部" entry, so orderBy stays "" only until the user picks "0", "1" or
		// "2".
		CategoryItem onlineItem = new CategoryItem();
		onlineItem.setId("0");
		onlineItem.setLabel("咨询人数");
		defaultSortItems.add(onlineItem);
		onlineItem = new CategoryItem();
		onlineItem.setId("1");
		onlineItem.setLabel("浏览人数");
		defaultSortItems.add(onlineItem);
		onlineItem = new CategoryItem();
		onlineItem.setId("2");
		onlineItem.setLabel("实名认证VIP");
		defaultSortItems.add(onlineItem);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back://返回
			//关闭键盘
			hideKeyboard();
			finish();
			break;
		case R.id.etSearch:
			//关闭键盘
			hideKeyboard();
			// While the mask is open, tapping the search box only closes the mask; otherwise the
			// soft keyboard is toggled after hideKeyboard has run.
			if (isPopupShowing) {
				hideMask();
				selectedView = null;
			} else {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//输入键盘
			}
			break;
		case R.id.rl_classify://点击频道下箭头
			//关闭键盘
			hideKeyboard();
			if (isPopupShowing) {
				hideMask();
				selectedView = null;
			} else {
				//切换箭头
				downArrow.setVisibility(View.GONE);
				upArrow.setVisibility(View.VISIBLE);
				showClassifyView(v);
			}
			break;
		case R.id.ivDelete:
			// Clearing the search resets the page to 1 and the keyword to "" before reloading, so
			// the first page is fetched again without a keyword.
			searchEdit.setText("");
			loadingView.setLoadingStatus(0);
			productAdapter.setViewType(1);
			keyword = "";
			loadProducts();
			break;
		case R.id.iv_top://隐藏顶部图片
			topImage.setVisibility(View.GONE);
			break;
		case R.id.viewBg://点击背景
			if (isPopupShowing) {
				hideMask();
				selectedView = null;
			}
			break;
		case R.id.ll_area://区域
			showDropdown(v, areaItems, areaId);
			break;
		case R.id.ll_loanType://贷款分类
			showDropdown(v, loanTypeItems, businessType);
			break;
		case R.id.ll_onlineretails://是否在线零售
			showDropdown(v, onlineItems, isOnline);
			break;
		case R.id.ll_defaultsort://默认排序
			showDropdown(v, defaultSortItems, orderBy);
			break;
		case R.id.tv_ad1:
		case R.id.tv_ad2:
		case R.id.tv_ad3:
		case R.id.tv_ad4:
			// Each ad view carries its target as a tag, and a view without a tag ignores taps.
			if (v.getTag() != null) ImageViewer.open(this, v.getTag().toString());
			break;
		default:
			break;
		}
	}

	private void showDropdown(View v, List<CategoryItem> list, String selectedId) {
		//关闭键盘
		hideKeyboard();
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int startX = location[0];
		int width = v.getWidth();
		// Centers the arrow marker under the tapped tab: its screen x plus half its width, minus
		// 7dp. For example, a tab at x=100 with width 200 on a density-2 screen gives 100 + 100 -
		// 14 = 186 px of left padding.
		int paddingLeft = startX + (width / 2) - dpToPx(EightClassifyActivity.this, 7);
		arrowUpLayout.setPadding(paddingLeft, 0, 0, 0);
		// There are three cases. If the mask is open on the same tab, it closes. If it is open on
		// another tab, only the grid contents are swapped. If it is closed, the grid is filled and
		// the mask is shown.
		if (isPopupShowing) {
			if (selectedView == v) {//如果两次点击是同一个弹出框，则隐藏
				hideMask();
			} else {
				selectedView = v;
				classifyAdapter.setItems(list, selectedId);
			}
		} else {
			selectedView = v;
			classifyAdapter.setItems(list, selectedId);
			showMask();
		}	
	}

	/** 关闭键盘 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 点击到筛选条件 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the position in the grid, which shows whichever list showDropdown set most
		// recently.
		CategoryItem item = classifyAdapter.getItemAt(arg2);
		if (selectedView == areaLayout) {
			areaId = item.getId();
		} else if (selectedView == loanTypeLayout) {
			businessType = item.getId();
		}else if (selectedView == onlineLayout) {
			isOnline = item.getId();
		}else if (selectedView == defaultSortLayout) {
			orderBy = item.getId();
		}
		hideMask();
		selectedView = null;
		// Any filter choice restarts from page 1 and shows the loading state before fetching.
		productAdapter.setViewType(1);
		loadingView.setLoadingStatus(0);
		loadProducts();//重新获取数据
	}
	
	/** 显示遮罩层 */
	public void showMask() {
		isPopupShowing = true;
		moreLayout.setVisibility(View.VISIBLE);
		backgroundView.setVisibility(View.VISIBLE);
	}

	/** 隐藏遮罩层 */
	private void hideMask() {
		isPopupShowing = false;
		moreLayout.setVisibility(View.GONE);
		backgroundView.setVisibility(View.GONE);
	}

	/** 点击频道右边的箭头 */
	public void showClassifyView(final View v) {
		// Each open builds a new PopupWindow around the same popupView. Its full-screen size means
		// taps outside the grid land on the ll_background view, whose listener is set in
		// initPopup.
		classifyPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		classifyPopup.setOutsideTouchable(true);
		classifyPopup.setOnDismissListener(new PopupDismissListener(this));
		classifyPopup.setTouchable(true);
		classifyPopup.setFocusable(true);
		// A background drawable is set along with outside-touchable and focusable, because on
		// older Android versions a PopupWindow reacts to outside touches or the back key only when
		// it has a background.
		classifyPopup.setBackgroundDrawable(new BitmapDrawable());
		classifyPopup.showAsDropDown(v);
	}

	/** 初始化频道弹出层 */
	@SuppressWarnings("deprecation")
	public void initPopup() {
		// popupView is inflated once here and reused by every call to showClassifyView.
		popupView = getLayoutInflater().inflate(R.layout.classify_window, null);
		LinearLayout backLayout = (LinearLayout) popupView.findViewById(R.id.ll_background);
		backLayout.setOnClickListener(new ActivityClickListener(this));
		popupGrid = (GridView) popupView.findViewById(R.id.myGridView);
		popupGrid.setAdapter(popupAdapter);
		// The eight names follow the same order as the type ids "1" to "8" handled by loadType.
		categoryNames.add("贷款");
		categoryNames.add("股票");
		categoryNames.add("按揭");
		categoryNames.add("理财");
		categoryNames.add("保险");
		categoryNames.add("项目");
		categoryNames.add("投资方");
		categoryNames.add("信用卡");
		popupAdapter.setItems(categoryNames);
		popupGrid.setOnItemClickListener(new CategoryItemClickListener(this));
		productList.setOnItemClickListener(new ProductItemClickListener(this));
	}

	/** 关闭频道弹出层 */
	public void dismissPopup() {
		// Setting the field to null after dismissing keeps onKeyDown's null check accurate.
		if (classifyPopup != null) {
			classifyPopup.dismiss();
			classifyPopup = null;
		}
	}

	/** 点击返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press is handled. It closes the channel popup if one
		// exists, otherwise it finishes the activity, and the event is consumed either way.
		// Repeated events from a held key fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (classifyPopup != null) {
				classifyPopup.dismiss();
				classifyPopup = null;
			} else {
				EightClassifyActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. For example, 7dp at density 2.0 gives 14.5, which truncates
		// to 14, and at density 3.0 gives 21.5, which truncates to 21.
		return (int)(dp * density + 0.5f);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh work runs 1000 ms after the pull, posted on the refresh view.
		refreshView.postDelayed(new SearchRefreshRunnable(this), 1000);
	}

	/**
	 * An option in a filter list: id is the value written into a filter field and sent to the
	 * server, and label is the text shown. It is an inner class, so each instance holds a
	 * reference to the activity.
	 */
	public class CategoryItem {
		public String label;
		public String id;

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/** 点击输入框以外的区域时隐藏键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN gets the keyboard check before normal dispatch. Other actions go to the
		// window, falling back to onTouchEvent when the window does not consume them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutside(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isTouchOutside(View v, MotionEvent ev) {
		boolean outside = false;
		// Only a focused EditText counts; a null or non-EditText focus always yields false.
		if (v != null && v instanceof EditText) {
			int[] leftTop = {0, 0};
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// The bounds are strict, so a touch exactly on an edge counts as outside. For example,
			// with left 0 and width 300, x=300 is outside.
			if (!(ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom)) {
				outside = true;
			}
		}
		return outside;
	}
}
