/*
 * Shows one integral-mall gift, identified by the "bodyId" intent extra, and lets a logged-in user
 * pick a quantity and exchange it for points. onCreate sets up the views, requests the share text,
 * then calls loadData. loadData fetches the address list only when a userId is stored, and always
 * requests the good detail; each response is passed to a handler that receives this activity. The
 * exchange button opens a full-screen popup whose views come from buildExchangePopup, so that
 * method must run before showExchangePopup. The static needRefresh flag is set before leaving for
 * login or the task center, and it makes onResume reload the data.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.ShareUtil;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;

/**
 * 积分礼品详情
 */
public class GiftsDetailActivity extends BaseActivity implements OnClickListener{
	ImageView coverImage;
	private ImageView goIntegralButton;
	TextView titleText,nameText,integralText,exchangeNumberText,surplusNumberText,myIntegralText;
	TextView detailsText,exchangeButton;
	private TextView countText,cancelButton,confirmButton,popupIntegralText;
	private RelativeLayout backLayout,shareLayout,addressLayout;
	LoadingView loadingView;
	LinearLayout contentLayout;
	
	private ImageView popupImage,subtractButton,addButton;
	private View popupView;
	PopupWindow exchangePopup;
	
	private String action;
	private String goodId;
	String coverUrl;
	private String baseUrl;
	String userId;
	ProgressDialog progressDialog;
	
	private TextView addressText,alterAddressText;
	/**
	 * address starts empty, so a popup built before any address arrives shows the add-address link
	 * instead of an address line.
	 */
	String address = "",contactName,contactPhone;
	/**
	 * Starts at 1, the lowest value the subtract button allows.
	 */
	int exchangeCount = 1;
	String goodsType ="";
	/**
	 * Static, so every instance of this activity shares both flags; onCreate resets them each
	 * time.
	 */
	public static boolean needRefresh,firstLoad;
	
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	String shareSubtitle = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gifts_detail);
		MyApplication.getInstance().addActivity(this);
		goodId = getIntent().getStringExtra("bodyId");
		imageLoader = ImageLoader.getInstance();
		imageOptions = MyApplication.getLoadingOptions();
		baseUrl = ServerUrls.apiBaseUrl;
		
		progressDialog = new ProgressDialog(this);
		initViews();
		requestShareText();
		action = getIntent().getStringExtra("action");
		if(action!=null){
			// Only runs when an "action" extra is present, and then "msg_type" must also be
			// present or equals throws. "0" decrements the stored sysNewsCount; any other value
			// decrements localNewsCount.
			if(getIntent().getStringExtra("msg_type").equals("0")){
				SharedPrefs.putInt(GiftsDetailActivity.this, "sysNewsCount", SharedPrefs.getInt(GiftsDetailActivity.this, "sysNewsCount", 0)-1);
			}else{
				SharedPrefs.putInt(GiftsDetailActivity.this, "localNewsCount", SharedPrefs.getInt(GiftsDetailActivity.this, "localNewsCount", 0)-1);
			}
		}
		//赚积分按钮与兑换按钮同高，按230:69的比例设置宽度
		int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); 
		// Both specs are UNSPECIFIED, so the exchange button reports its natural height before
		// layout. The points button takes that height and a width of height*230/69 in integer
		// maths, e.g. 60 high gives 13800/69 = 200 wide.
		int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		exchangeButton.measure(width, height);
		int exchangeHeight = exchangeButton.getMeasuredHeight();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goIntegralButton.getLayoutParams();
		params.height = exchangeHeight;
		params.width = exchangeHeight*230/69;
		goIntegralButton.setLayoutParams(params);
		
		needRefresh = false;
		// With firstLoad true, the first loadGoodDetail shows the loading view.
		firstLoad = true;
		loadData();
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
		// The flag is cleared before reloading, so one return from login or the task center
		// triggers exactly one reload.
		if(needRefresh){
			needRefresh = false;
			loadData();
		}
	}
	
	/**
	 * Fetches the share text registered under code "mall_share". The response goes to
	 * GiftsDetailInfoResponseHandler, independently of the detail request.
	 */
	private void requestShareText() {
		RequestParams requestParams = new RequestParams();
		String shareTextUrl = ServerUrls.apiBaseUrl + "User/GetSharedText";
		requestParams.put("code", "mall_share");
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(shareTextUrl, requestParams, new GiftsDetailInfoResponseHandler(this));
	}
	
	/**
	 * 加载数据
	 */
	public void loadData() {
		// Re-read on every load, so a login made in LoginActivity is picked up when this screen
		// resumes. With an empty userId the address list is skipped and the detail is requested
		// with an empty userId.
		userId = SharedPrefs.getString(GiftsDetailActivity.this, "userId", "");
		if(!userId.equals("")){
			loadAddressList();
		}
		loadGoodDetail();
	}
	
	/**
	 * 初始化控件
	 */
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		shareLayout.setVisibility(View.VISIBLE);
		shareLayout.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.title);
		nameText = (TextView) findViewById(R.id.tv_name);
		coverImage = (ImageView) findViewById(R.id.iv_cover);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
		// Height is set to the screen width, making the cover square.
		layoutParams.height = MyApplication.screenWidth;
		coverImage.setLayoutParams(layoutParams);
		integralText = (TextView) findViewById(R.id.tv_integralNumber);
		exchangeNumberText = (TextView) findViewById(R.id.tv_exchangeNumber);
		surplusNumberText = (TextView) findViewById(R.id.tv_surplusNumber);
		detailsText = (TextView) findViewById(R.id.tv_details);
		myIntegralText = (TextView) findViewById(R.id.tv_myIntegralNumber);
		
		exchangeButton = (TextView) findViewById(R.id.tv_exchange);
		exchangeButton.setOnClickListener(this);
		
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		// Retry runs the whole loadData again, including the address list when logged in.
		loadingView.setRetryClickListener(new LoadingView.OnRetryListener() {
			
			@Override
			public void onRetry() {
				loadData();
			}
		});
		
		contentLayout = (LinearLayout) findViewById(R.id.ll_view);
		goIntegralButton = (ImageView) findViewById(R.id.iv_goIntegral);
		goIntegralButton.setOnClickListener(this);
	}
	
	/**
	 * 加载商品详情
	 */
	final void loadGoodDetail() {
		// Only the first load shows the loading view. If a_2.a fails here, the view is set to
		// status 1 and the method returns while firstLoad is still true, so a retry shows loading
		// again. Later loads only show a toast and skip the request.
		if(firstLoad){
			loadingView.setLoadingStatus(0);
			if (!a_2.a(GiftsDetailActivity.this)) {
				loadingView.setLoadingStatus(1);
				Toast.makeText(GiftsDetailActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		firstLoad = false;
		if (!a_2.a(GiftsDetailActivity.this)) {
			Toast.makeText(GiftsDetailActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {
			RequestParams requestParams = new RequestParams();
			String requestUrl = baseUrl + "IntegralMall/GetGoodDetail";
			requestParams.put("userId", userId);
			requestParams.put("goodId", goodId);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.get(requestUrl, requestParams, new GiftsDetailDataResponseHandler(this));
		}
	}
	
	/**
	 * 获取地址列表
	 */
	final void loadAddressList() {
		// The address list for the current userId is handled by GiftsAddressResponseHandler.
		RequestParams requestParams = new RequestParams();
		String requestUrl = baseUrl + "Address/GetUserAddressList";
		requestParams.put("userId", userId);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, requestParams, new GiftsAddressResponseHandler(this));
	}
	
	/**
	 * 建立兑换礼品面板
	 */
	final void buildExchangePopup(){
		// The layout is inflated with no parent. The name and integral text are copied from the
		// main views, so those views must already hold the loaded detail when this runs. The popup
		// total starts at the unit price, which matches exchangeCount only while exchangeCount is
		// 1.
		popupView = getLayoutInflater().inflate(R.layout.popup_exchange_gifts, null);
		countText = (TextView) popupView.findViewById(R.id.tv_number);
		addButton = (ImageView) popupView.findViewById(R.id.iv_add);
		addButton.setOnClickListener(this);
		subtractButton = (ImageView) popupView.findViewById(R.id.iv_subtract);
		subtractButton.setOnClickListener(this);
		cancelButton = (TextView) popupView.findViewById(R.id.tv_cancel);
		cancelButton.setOnClickListener(this);
		popupImage = (ImageView) popupView.findViewById(R.id.iv_popup);
		imageLoader.displayImage(coverUrl, popupImage, imageOptions);
		((TextView)popupView.findViewById(R.id.tv_name)).setText(nameText.getText().toString());
		popupIntegralText = (TextView) popupView.findViewById(R.id.tv_integral);
		popupIntegralText.setText(integralText.getText().toString());
		confirmButton = (TextView) popupView.findViewById(R.id.tv_confirm);
		confirmButton.setOnClickListener(this);
		//点击其他区域退出
		popupView.findViewById(R.id.view).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GiftsDetailActivity.this.onClick(cancelButton);
			}
		});
		
		addressLayout = (RelativeLayout) popupView.findViewById(R.id.rl_address);
		addressText = (TextView) popupView.findViewById(R.id.tv_address);
		alterAddressText = (TextView) popupView.findViewById(R.id.tv_alterAddress);
		// With no address, the address line is hidden and the link invites the user to add one;
		// onActivityResult shows the line again once an address is returned.
		if(address != null && !address.equals("")){
			addressText.setText(address);
		}else{
			addressText.setText("");
			addressText.setVisibility(View.GONE);
			alterAddressText.setText("添加收货地址");
		}
		
		alterAddressText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goods of type "0" open ManageShippingAddressActivity with from=GDA; other types
				// open ShippingAddressActivity. Both use request code 1, which onActivityResult
				// handles.
				if(goodsType.equals("0")){
					startActivityForResult(new Intent(GiftsDetailActivity.this, ManageShippingAddressActivity.class).putExtra("from", "GDA"), 1);
				}else{
					startActivityForResult(new Intent(GiftsDetailActivity.this, ShippingAddressActivity.class).putExtra("isDefault", "0"), 1);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// With an action extra, MainActivity is always started before finishing. The back key
			// in dispatchKeyEvent only starts it when MainActivity.instance is null.
			if(action!=null){
				startActivity(new Intent(GiftsDetailActivity.this, MainActivity.class));
			}
			finish();
			break;
		case R.id.iv_add:			
			// The count is raised first and rolled back if it exceeds the surplus (unless the
			// surplus is "无限") or if unit price times count exceeds the user's points. For
			// example, with 500 points and a price of 200, going from 2 to 3 needs 600, so the
			// count returns to 2. All three texts must parse as integers.
			exchangeCount ++;
			if((!surplusNumberText.getText().toString().equals("无限"))&&exchangeCount > Integer.parseInt(surplusNumberText.getText().toString())){
				exchangeCount --;
				Toast.makeText(GiftsDetailActivity.this, "剩余的数量只有这么多了！！", Toast.LENGTH_SHORT).show();
			}else{
				int integralRequest = Integer.parseInt(myIntegralText.getText().toString());
				int integralAmount = Integer.parseInt(integralText.getText().toString())*exchangeCount;
				if(integralRequest < integralAmount){
					exchangeCount --;
					Toast.makeText(GiftsDetailActivity.this, "您的积分最多只能兑换这么多件礼品！！", Toast.LENGTH_SHORT).show();
				}else{
					countText.setText(""+exchangeCount);
					popupIntegralText.setText(""+Integer.parseInt(integralText.getText().toString())*exchangeCount);
				}
			}			
			break;
		case R.id.iv_subtract:
			// The count is lowered first and restored if it would drop below 1, so the minimum is
			// one item.
			exchangeCount --;
			if(exchangeCount < 1){
				exchangeCount ++;
				Toast.makeText(GiftsDetailActivity.this, "兑换礼品不能少于1件", Toast.LENGTH_SHORT).show();
			}else{
				countText.setText(""+exchangeCount);
				popupIntegralText.setText(""+Integer.parseInt(integralText.getText().toString())*exchangeCount);
			}	
			break;
		case R.id.tv_cancel:
			// contentLayout is hidden here and made visible again in showExchangePopup.
			exchangePopup.dismiss();
			contentLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_confirm:
			// Goods of type "0" need a non-blank address; any other type can be confirmed without
			// one. The progress dialog is shown before exchangeGoods runs, and exchangeGoods
			// dismisses it itself when a_2.a fails.
			if(!addressText.getText().toString().trim().equals("")||!goodsType.equals("0")){
				exchangePopup.dismiss();
				contentLayout.setVisibility(View.GONE);
				progressDialog.setMessage("数据提交中...");
				progressDialog.setCanceledOnTouchOutside(false);
			    progressDialog.show();
				exchangeGoods();
			}else{
				Toast.makeText(GiftsDetailActivity.this, "请添加收货地址", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.iv_goIntegral:
			// Set so that the user's points are reloaded when this screen resumes.
			needRefresh = true;
			if(SharedPrefs.getString(GiftsDetailActivity.this, "isLogin", "").equals(""))
				startActivity(new Intent(GiftsDetailActivity.this, LoginActivity.class).putExtra("action", "GiftsDetail"));
			else
				startActivity(new Intent(GiftsDetailActivity.this, TaskCenterActivity.class));
			break;
		case R.id.tv_exchange:
			if(SharedPrefs.getString(GiftsDetailActivity.this, "isLogin", "").equals("")){
				startActivity(new Intent(GiftsDetailActivity.this, LoginActivity.class).putExtra("action", "GiftsDetail"));
				needRefresh = true;
			}else{
				// A surplus of "0" blocks the exchange. Otherwise, if the user's points are below
				// one unit price, AlertDialog opens with request code 2, and a RESULT_OK from it
				// leads to the task center.
				if(surplusNumberText.getText().toString().equals("0")){
					Toast.makeText(GiftsDetailActivity.this, "已被兑换完了", Toast.LENGTH_SHORT).show();
				}else{
					int myIntegal = Integer.parseInt(myIntegralText.getText().toString());
					if(myIntegal<Integer.parseInt(integralText.getText().toString())){
						startActivityForResult(new Intent(GiftsDetailActivity.this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", "积分不足，现在就去赚积分").putExtra("cancel", true), 2);
					}else{
						showExchangePopup();
					}
				}
			}
			
			break;
		case R.id.rl_share:
			// Sharing waits until the name, details and cover URL are all loaded. shareExtra is
			// cleared before each share, and the link is built from goodId.
			if(isValidText(nameText.getText().toString()) && isValidText(detailsText.getText().toString()) && isValidText(coverUrl)){
				String url = ServerUrls.mobileSiteUrl +"mall_con.html?mallid="+goodId;
				ShareUtil.shareExtra = "";
				ShareUtil.share(GiftsDetailActivity.this, nameText.getText().toString(), shareSubtitle, detailsText.getText().toString(), coverUrl, url, "1", false);
			}else{
				Toast.makeText(GiftsDetailActivity.this, "数据加载中，请稍候...", Toast.LENGTH_SHORT).show();
			}		
			break;
		default:
			break;
		}
	}
	
	private boolean isValidText(String text){
		// Treats null, the empty string and the literal text "null" as not loaded.
		return (text != null && (!"".equals(text)) && (!"null".equals(text)));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result  = false;
		// Only the back key's ACTION_DOWN is handled here, and true is returned so it goes no
		// further; other events, including the matching key-up, go to the superclass.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
			if(action!=null){
				if(MainActivity.instance==null)
				startActivity(new Intent(GiftsDetailActivity.this, MainActivity.class));
			}
			finish();
			result  = true;
		}else{
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	/**
	 * 显示兑换面板
	 */
	private void showExchangePopup() {
		// Goods of type "1" hide the address row, so they need addressLayout from
		// buildExchangePopup.
		if(goodsType.equals("1")){
			addressLayout.setVisibility(View.GONE);
		}
			
		// A new window is created around the same popupView on each show. It is full screen,
		// focusable and centred over contentLayout.
		exchangePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		exchangePopup.setOutsideTouchable(true);
		exchangePopup.setTouchable(true);
		exchangePopup.setFocusable(true);
		exchangePopup.setAnimationStyle(R.style.Animations_PopDownMenu_BottomIn);
		exchangePopup.showAtLocation(contentLayout, Gravity.CENTER, 0, 0);
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// With RESULT_OK, data must be non-null. All three fields are overwritten even if
				// they are missing, but the address line only changes when the new address is
				// non-empty.
				address = data.getStringExtra("address");
				contactName = data.getStringExtra("name");
				contactPhone = data.getStringExtra("phone");
				if(address != null && !address.equals("")){
					addressText.setText(address);
					addressText.setVisibility(View.VISIBLE);
					alterAddressText.setText("更改收货地址");
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// RESULT_OK from the insufficient-points dialog opens the task center.
				startActivity(new Intent(GiftsDetailActivity.this, TaskCenterActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 兑换礼品
	 */
	private void exchangeGoods() {
		// The total points and the count are sent as the popup texts currently show them, and
		// goodsWay is always "0". The result goes to ExchangeResponseHandler, which receives this
		// activity.
		if (!a_2.a(GiftsDetailActivity.this)) {
			progressDialog.dismiss();
			Toast.makeText(GiftsDetailActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {
			RequestParams requestParams = new RequestParams();
			String requestUrl = baseUrl + "IntegralMall/ExchangeGoods";
			requestParams.put("userId",userId);
			requestParams.put("integral", popupIntegralText.getText().toString());
			requestParams.put("goodsId", goodId);
			requestParams.put("count",countText.getText().toString());
			requestParams.put("contactName", contactName);
			requestParams.put("contactPhone", contactPhone);
			requestParams.put("contactAddress", address);
			requestParams.put("goodsWay", "0");
			requestParams.put("goodsType", goodsType);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.post(requestUrl, requestParams, new ExchangeResponseHandler(this));
		}
	}
	
}
