/*
 * Shows a grid of gift goods loaded page by page from IntegralMall/GetGoodsList, with pull-down
 * refresh, pull-up loading, a back-to-top image and a share action. onCreate sets up views and
 * listeners, then requests share data once from IntegralMall/ShareInviteData. onResume clears both
 * loading flags and reloads page one each time the activity comes to the front. Each request
 * passes its result to a response-handler object built with this activity, and the pull callbacks
 * post delayed runnables also built with it, so those helpers can reach the package-visible fields
 * such as goods, currentPage and the share strings.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.GiftAdapter;
import com.bribetec.view.models.Body;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.ShareUtil;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.MyGridView;
import com.bribetec.view.widget.MyScrollView;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MoreGiftsActivity extends BaseActivity implements View.OnClickListener ,MyScrollView.ScrollViewListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	private RelativeLayout backLayout;
	private RelativeLayout shareLayout;
	private MyGridView gridView;
	GiftAdapter adapter;
	private MyScrollView scrollView;
	private ImageView topImage;
	PullToRefreshView pullRefreshView;
	private String baseUrl;
	LoadingView loadingView;
	/**
	 * Both flags are package-visible; refreshGoods reads isRefreshing to pick its path, and
	 * onResume resets both to false before reloading.
	 */
	boolean isRefreshing;
	boolean isLoadingMore;
	List<Body> goods=new ArrayList<Body>();
	/**
	 * Sent as curPage; refreshGoods sets it back to 1, loadMoreGoods sends it unchanged and lowers
	 * it by one when no request is sent.
	 */
	int currentPage=1;
	/**
	 * The three share strings start null and are read here only by the share click.
	 */
	String shareImage;
	String shareTitle;
	String shareContent;
	Handler handler=new GiftsMessageHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_gifts);
		MyApplication.getInstance().addActivity(this);
		// Read once at creation, so every request URL in this class is built from the same base.
		baseUrl=ServerUrls.apiBaseUrl;
		initViews();
		initListeners();
		loadShareInvite();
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
	@Override 
	public void onResume() {
		super.onResume();
		// With isRefreshing false, refreshGoods takes the full-screen loading path, not the
		// pull-header path.
		isRefreshing=false;
		isLoadingMore=false;
		refreshGoods();
	}
	/**
	 * 初始化控件
	 */
	public void initViews(){
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("全部礼品");
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		shareLayout=(RelativeLayout) findViewById(R.id.rl_share);
		shareLayout.setVisibility(View.VISIBLE);
		shareLayout.setOnClickListener(this);
		gridView=(MyGridView) findViewById(R.id.myGridView);
		scrollView=(MyScrollView) findViewById(R.id.scrollView);
		scrollView.setScrollViewListener(this);
		topImage=(ImageView) findViewById(R.id.iv_top);
		topImage.setOnClickListener(this);
		pullRefreshView=(PullToRefreshView) findViewById(R.id.pull_refresh_view);
		loadingView=(LoadingView) findViewById(R.id.loadingview);
		
	}
    private void loadShareInvite(){
    	com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
    	String url=baseUrl+"IntegralMall/ShareInviteData";
    	params.put("type", "1");
    	com.loopj.android.http.AsyncHttpClient client=new com.loopj.android.http.AsyncHttpClient();
    	client.get(url, params, new GiftsInfoResponseHandler(this));
    }
	/**
	 * 初始化监听器
	 */
	private void initListeners(){
		loadingView.setRetryClickListener(new GiftsRetryListener(this));
		// Each cell is half the screen width less 21 dp, e.g. a 1080 px screen at density 3 gives
		// 540 - 63 = 477 px.
		adapter=new GiftAdapter(this, MyApplication.screenWidth/2-dip2px(this, 21));
		gridView.setAdapter(adapter);
		pullRefreshView.setEnablePullTorefresh(true);
		pullRefreshView.setEnablePullLoadMoreDataStatus(true);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		gridView.setOnItemClickListener(new GiftItemClickListener(this));
		
	}
	/**
	 * 刷新、加载
	 */
	final void refreshGoods(){
		// A first load drives the loading view (status 0, then status 1 when a_2.a(this) is
		// false), while a pull refresh instead closes the pull header so it does not stay open.
		if(!isRefreshing){
			loadingView.setLoadingStatus(0);
			if (!com.easemob.chatuidemo.utils.a_2.a(this)) {
				Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
				loadingView.setLoadingStatus(1);
				return;
			}
		}else if (!com.easemob.chatuidemo.utils.a_2.a(this)) {
			Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
			pullRefreshView.onHeaderRefreshComplete();
			return;
		}
		// The page is reset only after the check passes, so a refresh that stops early leaves
		// currentPage as it was.
		currentPage=1;
		com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
		String url = baseUrl + "IntegralMall/GetGoodsList";
		params.put("curPage",currentPage);
		com.loopj.android.http.AsyncHttpClient client=new com.loopj.android.http.AsyncHttpClient();
		client.get(url, params,new GiftsListResponseHandler(this));
		
	}
	final void loadMoreGoods(){
		// When a_2.a(this) is false, the footer is closed, isLoadingMore is cleared and
		// currentPage drops by one before the toast.
		if (!com.easemob.chatuidemo.utils.a_2.a(this)) {
			pullRefreshView.finishLoadMore();
			isLoadingMore=false;
			currentPage--;
			Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {
			com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
			String url = baseUrl + "IntegralMall/GetGoodsList";
			params.put("curPage",currentPage);
			com.loopj.android.http.AsyncHttpClient client=new com.loopj.android.http.AsyncHttpClient();
			client.get(url, params,new GiftsLoadMoreResponseHandler(this));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_top:
			scrollView.scrollTo(0, 0);
			break;
		case R.id.rl_share://分享
			String shareUrl=ServerUrls.mobileSiteUrl+"mall_list.html";
			// shareExtra is static on ShareUtil, so it is set here before each share call.
			ShareUtil.shareExtra = "";
			ShareUtil.share(MoreGiftsActivity.this, shareTitle, "", shareContent, shareImage, shareUrl, "1", false);
			break;
		}
	}
	@Override
	public void onScrolled(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
		// The top image shows once the scroll passes 340 dp, e.g. at density 2 once y exceeds 680
		// px.
		if(y>dip2px(this, 340)){
			topImage.setVisibility(View.VISIBLE);
		}else{
			topImage.setVisibility(View.GONE);
		}
	}
	/**
	 * Adding 0.5 before the cast rounds non-negative results to the nearest pixel, e.g. 21 dp at
	 * density 1.5 is 31.5 + 0.5 = 32 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The runnable runs 1000 ms later on the pull view's own queue; the footer callback below
		// does the same.
		pullRefreshView.postDelayed(new GiftsRefreshRunnable(this), 1000);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullRefreshView.postDelayed(new GiftsLoadMoreRunnable(this), 1000);
	}
}
