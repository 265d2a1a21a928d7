/*
 * Shows the publisher's products in four ViewPager pages, one per review status, and handles the
 * actions raised from their rows: pinning a product to the top, sharing it, editing the publisher
 * profile and opening the publish screen. onCreate builds the four SpreadListFragment instances,
 * wires the tabs and pager, and sends two HTTP requests whose replies go to callback classes.
 * Pinning runs in two steps. A click checks the 10-minute cooldown and starts the location client.
 * MySpreadLocationListener then passes a truncated "lng,lat" string to the current page's
 * fragment, with the locating flag and the shared ProgressDialog linking both steps.
 */
package com.bribetec.view.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.SpreadProduct;
import com.bribetec.view.ui.common.BaseFragmentActivity;
import com.bribetec.view.ui.fragment.SpreadListFragment;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.ShareHelper;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.CircleImageView;
import com.bribetec.view.widget.ListDialog;

import java.util.ArrayList;
import java.util.Date;

public class MySpreadActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private RelativeLayout backLayout;
	private ImageView publishButton;
	CircleImageView publisherAvatar;
	ImageLoader imageLoader;
	DisplayImageOptions appOptions;
	
	public String enablePublish = "0";
	private ViewPager viewPager;
	private TextView tabAll, tabPass, tabRefuse, tabUnverify;
	private SpreadListFragment unverifyFragment;
	private SpreadListFragment allFragment;
	private SpreadListFragment passFragment;
	private SpreadListFragment refuseFragment;
	private ArrayList<SpreadListFragment> fragments;
	private ImageView leadImage;
	private long lastTapTime = 0;
	private long lastLocateTime = 0;
	private String action;

	private ShareHelper shareHelper;
	//置顶操作的商品位置
	private int selectedPosition;
	public String location;
	/**
	 * Set when a pin click passes the guard, and cleared here on a cooldown rejection, on
	 * cancelling the progress dialog and on a failed fix; while set it blocks further pin clicks
	 * and tells the listener a fix is still wanted.
	 */
	public boolean locating;
	public boolean updateFlag = false;
	//定位操作等待框
	public ProgressDialog progressDialog;
    private LocationClient locationClient;
    private MySpreadLocationListener locationListener;
    /**
     * Records in onPause whether the location client was running, so onResume restarts it only for
     * a locate that pausing interrupted; onResume resets it to false after restarting.
     */
    private boolean restartOnResume;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_generalize);
		MyApplication.getInstance().addActivity(this);
		// The action extra drives behaviour in several places: "notice" decrements an unread
		// counter and makes back navigation open MainActivity, while "usercenter" and "publish"
		// decide what the publish button does.
		action = getIntent().getStringExtra("action");
		allFragment = new SpreadListFragment();
		unverifyFragment = new SpreadListFragment();
		passFragment = new SpreadListFragment();
		refuseFragment = new SpreadListFragment();
		shareHelper = new ShareHelper(this);
		fragments = new ArrayList<SpreadListFragment>();
		fragments.add(allFragment);
		fragments.add(unverifyFragment);
		fragments.add(passFragment);
		fragments.add(refuseFragment);
		// Opening from a notice counts one message as read: msg_type "0" decrements sysNewsCount
		// and any other value decrements localNewsCount, e.g. 3 becomes 2; a missing count
		// defaults to 0 and so becomes -1.
		if(action.equals("notice")){
			if (getIntent().getStringExtra("msg_type").equals("0")) {
				SharedPrefs.put(this, "sysNewsCount", SharedPrefs.get(this, "sysNewsCount", 0) - 1);
			} else {
				SharedPrefs.put(this, "localNewsCount", SharedPrefs.get(this, "localNewsCount", 0) - 1);
			}
		}
		initViews();
		//控件初始化完
		if (SharedPrefs.get(this, "MySpreadLead", true)) {
			leadImage.setVisibility(View.VISIBLE);
		}
		// Runs after initViews because the page listener restyles the tab views that initViews
		// looks up; it also creates the location client and progress dialog that pin clicks use.
		initViewPager();
		checkPublishPermission();
		appOptions = MyApplication.getHeadOptions();
		imageLoader = ImageLoader.getInstance();
		loadShareInfo();
	}
	/**
	 * Sends publisherId from SharedPrefs, or an empty string when none is stored;
	 * ShareInfoCallback receives this activity and handles the reply.
	 */
	private void loadShareInfo(){
		 RequestParams params = new RequestParams();
		 params.put("publisherId",SharedPrefs.get(this,"publisherId",""));
		 Log.e("params",params+"");
		 String url = ServerUrls.apiBaseUrl + "Publisher/GetPublisherShareInfo";
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new ShareInfoCallback(this));
		
		
	}
	/**
	 * When a_2.a returns false only a toast is shown and no request is sent; otherwise
	 * PublishPermissionCallback handles the reply for the stored userId. onResume calls this
	 * again, including the first resume right after onCreate.
	 */
	private void checkPublishPermission(){
		boolean networkAvailable = a_2.a(this);
		if(!networkAvailable)
			Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		else	{
			RequestParams params = new RequestParams();
			params.put("userId",SharedPrefs.get(this,"userId",""));
			String url = ServerUrls.apiBaseUrl + "Product/GetPublisherCanPublish";
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new PublishPermissionCallback(this));
		}
	}
	public void initViews(){
		((TextView)findViewById(R.id.title)).setText("发布管理");
		publishButton = (ImageView) findViewById(R.id.iv_publish);
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setOnClickListener(this);
		publisherAvatar = (CircleImageView) findViewById(R.id.iv_publisher);
		publisherAvatar.setVisibility(View.VISIBLE);
		publisherAvatar.setOnClickListener(this);
		leadImage = (ImageView) findViewById(R.id.iv_lead_five);
		leadImage.setOnClickListener(this);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		tabAll = (TextView) findViewById(R.id.tv_all);
		tabUnverify = (TextView) findViewById(R.id.tv_unverify);
		tabPass = (TextView) findViewById(R.id.tv_pass);
		tabRefuse = (TextView) findViewById(R.id.tv_refuse);
		
		// Tab indices 0 to 3 match the order of fragments and pageTypes, so each tab selects the
		// page with the same index.
		tabAll.setOnClickListener(new TabClickListener(0));
		tabUnverify.setOnClickListener(new TabClickListener(1));
		tabPass.setOnClickListener(new TabClickListener(2));
		tabRefuse.setOnClickListener(new TabClickListener(3));
	}
	//viewPager与tabAllTabUnVerifyTabPassTabRefuse联动
	private class TabClickListener implements View.OnClickListener {
		private int position = 0;
		public TabClickListener(int pos) {
			super();
			this.position = pos;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	}
	//商品状态类型，全部，审核中，通过，拒绝
	private String[] pageTypes = {"-1", "0", "1", "2"};
	
	public void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		ProductPagerAdapter adapter = new ProductPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		//预加载Fragment数量
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(this);
		// An optional "state" extra picks the starting page by index, e.g. "2" opens the third
		// page, and it must parse as an int. The change listener is registered above, so this jump
		// fires onPageSelected and restyles the tabs.
		if(getIntent().getStringExtra("state") != null && !getIntent().getStringExtra("state").equals("")){
			viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("state")));
		}
        //定位操作
        locationClient = new LocationClient(getApplication());
        locationListener = new MySpreadLocationListener();
        locationClient.registerLocationListener(locationListener);
        initLocationOption();
        // One dialog is reused by every pin attempt. Cancelling it with the back key (touches
        // outside are ignored) stops the client and clears locating, so the listener drops any
        // late fix.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				locationClient.stop();
				locating = false;
                Toast.makeText(MySpreadActivity.this, "定位失败", Toast.LENGTH_LONG).show();
			}
        });
	}
	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}
	@Override
	protected void onStop() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onStop();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Restarts the client only when onPause found it running, which resumes a pin locate that
		// was in progress.
		if (restartOnResume && locationClient != null) {
			restartOnResume = false;
			locationClient.start();
		}
		//再次验证是否可以发布
		checkPublishPermission();
		// The flag is cleared right after the dialog is shown, so one request to show the prompt
		// produces exactly one dialog.
		if(showAuthDialog){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("系统提示");
			builder.setMessage(authMessage);
			builder.setPositiveButton("马上认证", new AuthPositiveListener(this));
			builder.setNegativeButton("稍候认证", new AuthNegativeListener(this));
			builder.create().show();
			showAuthDialog = false;
		}
	}
    @Override
    protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
        //退出时销毁定位
    	if (locationClient != null) {
			locationClient.stop();
		}
        locationClient.unRegisterLocationListener(locationListener);
        super.onDestroy();
    }
	@Override
	protected void onPause() {
		if (locationClient != null) {
			// Captured before stop() so that onResume can tell whether a locate was in progress.
			restartOnResume = locationClient.isStarted();
			locationClient.stop();
		}
		super.onPause();
	}
    
    /**
     * 设置相关参数
     */
    private void initLocationOption()
    {
        // Because scanSpan asks for a fix every second, the listener stops the client on its first
        // callback, so each start yields one handled fix.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        locationClient.setLocOption(option);
    }
	

	/**
	 * Static, so the prompt text and its flag are shared by every instance and outlive this one
	 * until onResume consumes them.
	 */
	public static String authMessage;
	public static Boolean showAuthDialog = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				// From a notice, the back button always launches MainActivity, unlike the back
				// key, which does so only when MainActivity.instance is null.
				if(action.equals("notice")) {
					startActivity(new Intent(this, MainActivity.class));
				}
				finish();
				break;
			case R.id.iv_top://置顶操作
				//商品置顶，距上次置顶需满10分钟，否则提示剩余时间
				if(locating) 
					break;
				locating = true;
				// The button's tag holds the row index as text. Rows are read from allFragment on
				// page 0 and from passFragment on any other page.
				selectedPosition = Integer.parseInt(v.getTag().toString());
				SpreadProduct topProduct = null;
				if (viewPager.getCurrentItem() == 0) {	
					topProduct = allFragment.adapter.getProducts().get(selectedPosition);
				}else {
					topProduct = passFragment.adapter.getProducts().get(selectedPosition);
				}
				long curTime = new Date().getTime();
				// Whole minutes since the last pin, with 3 s of slack. For 9 min 58 s elapsed,
				// (598000 + 3000) / 60000 = 10, so pinning is allowed. For 5 min, 303000 / 60000 =
				// 5, and the toast says 5 minutes remain.
				long topMinutes = (curTime - topProduct.getLastTopDate().getTime() + 3000)/60000;
				if (topMinutes < 10) {
					Toast toast = Toast.makeText(MySpreadActivity.this, "距离下次置顶还剩 "+ (10-topMinutes) +" 分钟", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Clearing the flag lets the user tap pin again after the cooldown toast.
					locating = false;
				}else {
					progressDialog.setMessage("正在定位...");
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
		            // The pin request itself is sent from MySpreadLocationListener once a fix
		            // arrives.
		            locationClient.start();
				}
				break;
			case R.id.iv_lead_five://引导页
				leadImage.setVisibility(View.GONE);
				SharedPrefs.put(this, "MySpreadLead", false);
				break;
			case R.id.iv_publisher://编辑个人信息
				Intent intent1 = new Intent(this, PublisherActivity.class);
				intent1.putExtra("publisherId", SharedPrefs.get(this, "publisherId", ""));
				startActivity(intent1);
				break;
			case R.id.iv_publish://发布按钮
				// "usercenter" opens MyPublish with the same action and "publish" just finishes
				// this screen; any other action does nothing.
				if(action.equals("usercenter")){
						Intent intent = new Intent(this, MyPublish.class);
						intent.putExtra("action",action);
						startActivity(intent);
				}else if(action.equals("publish")){
						finish();
				}
				break;
			case R.id.btn_qq_share:
				// QQ and WeChat offer two targets through a ListDialog whose listener gets the row
				// index string, while Weibo shares directly through shareProduct.
				String position = v.getTag().toString();
				String[] qqShareTypes = {"好友", "空间"};
	        	ListDialog listDialog = new ListDialog(this, "QQ分享", qqShareTypes);
	        	listDialog.setCallback(new QqShareListener(this, position, listDialog));
	        	listDialog.show();
				break;
			case R.id.btn_wx_share:
				String posi = v.getTag().toString();
				String[] wxShareTypes = {"好友", "朋友圈"};
	        	ListDialog listDialog2 = new ListDialog(this, "微信分享", wxShareTypes);
	        	listDialog2.setCallback(new WxShareListener(this, posi, listDialog2));
	        	listDialog2.show();
				break;
			case R.id.btn_wb_share:
				shareProduct("新浪微博", v.getTag().toString());
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK
                && event.getAction()==KeyEvent.ACTION_DOWN){
			// Consumes the back key-down and finishes; key-up events and other keys go to the
			// default handling.
			if (action.equals("notice") && MainActivity.instance == null){
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	
	/**
	 * Uses the same page rule as pinning: page 0 reads allFragment and other pages read
	 * passFragment. The link points to the mobile site's product page by id, and a null
	 * description is sent as an empty string.
	 */
	final void shareProduct(String source, String position) {
		int pos = Integer.parseInt(position);
		SpreadProduct product = null;
		if (viewPager.getCurrentItem() == 0) {	
			product = allFragment.adapter.getProducts().get(pos);
		}else {
			product = passFragment.adapter.getProducts().get(pos);
		}
		String url = ServerUrls.mobileSiteUrl + "product_con.html?productId=" + product.getId();
		
		String desc = product.getProductDesc();
		if (desc == null) {
			desc = "";
		}
		shareHelper.share(source, product.getTitle(), desc, product.getProductImg(), url, "0");
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
			case 111:
				// Request code 111 with RESULT_OK opens TaskCenterActivity; other codes and
				// results are ignored.
				if (resultCode == RESULT_OK) {
					startActivity(new Intent(this, TaskCenterActivity.class));
				}
				break;
        }
    }
	class ProductPagerAdapter extends FragmentPagerAdapter {
		public ProductPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int pos) {
			// Each fragment receives its status as the "type" argument, e.g. position 2 gets "1".
			SpreadListFragment f =  fragments.get(pos);
			Bundle bundle = new Bundle();
			bundle.putString("type", pageTypes[pos]);
			f.setArguments(bundle);
			return f;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			// After recreation the manager may return restored fragments instead of getItem's.
			SpreadListFragment f = (SpreadListFragment) super.instantiateItem(container, pos);
			// Updating both the list entry and the matching field keeps allFragment and
			// passFragment pointing at the fragments on screen, which the pin, share and location
			// code read.
			fragments.set(pos, f);
			if (pos == 0) {
				allFragment = f;
			} else if (pos == 1) {
				unverifyFragment = f;
			} else if (pos == 2) {
				passFragment = f;
			} else if (pos == 3) {
				refuseFragment = f;
			}
			return f;
		}
		@Override
		public int getCount() {
			// The page count follows pageTypes, which must stay the same length as fragments.
			return pageTypes.length;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int newPos) {
		// All four tabs are first reset to grey, then the selected one is made blue with white
		// text; an index outside 0 to 3 leaves every tab grey.
		tabAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_round));
		tabAll.setTextColor(getResources().getColor(R.color.text_grey));
		tabUnverify.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_round));
		tabUnverify.setTextColor(getResources().getColor(R.color.text_grey));
		tabPass.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_round));
		tabPass.setTextColor(getResources().getColor(R.color.text_grey));
		tabRefuse.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_round));
		tabRefuse.setTextColor(getResources().getColor(R.color.text_grey));
		
		switch (newPos) {
			case 0:
				tabAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round));
				tabAll.setTextColor(getResources().getColor(R.color.white));
				break;
			case 1:
				tabUnverify.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round));
				tabUnverify.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2:
				tabPass.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round));
				tabPass.setTextColor(getResources().getColor(R.color.white));
				break;
			case 3:
				tabRefuse.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round));
				tabRefuse.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
		}
	}
	// Classe Interna
    private class MySpreadLocationListener implements BDLocationListener
    {
        public void onReceiveLocation(BDLocation location)
        {
        	locationClient.stop();
        	// A fix that arrives after the dialog was cancelled is ignored.
        	if (!locating) {
        		return;
        	}
        	// A non-null city counts as a successful fix; otherwise the dialog closes, the flag
        	// clears and a failure toast is shown.
        	if (location.getCity() != null) {
				// Truncates rather than rounds to six decimals, longitude first, e.g. 116.4043579
				// becomes 116404357 / 1000000.0 = 116.404357.
				MySpreadActivity.this.location = ((int)(location.getLongitude()*1000000))/1000000.0
						+","+((int)(location.getLatitude()*1000000))/1000000.0;
				// The dialog stays open with a new message while the fragment pins the product;
				// this branch neither dismisses it nor clears locating.
				progressDialog.setMessage("正在处理...");
				progressDialog.setCanceledOnTouchOutside(false);
				if (viewPager.getCurrentItem() == 0) {	
					allFragment.setProductTop(selectedPosition, MySpreadActivity.this.location);
				}else {
					passFragment.setProductTop(selectedPosition, MySpreadActivity.this.location);
				}
        	}else {
        		progressDialog.dismiss();
                locating = false;
        		Toast.makeText(MySpreadActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
        	}
            
        }
    }
}
