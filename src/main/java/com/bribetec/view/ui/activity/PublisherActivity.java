/*
 * Shows one publisher's profile screen, with a cover image, header, description, related products
 * and a bottom bar for chat, call, share, praise and collect. onCreate builds the views and
 * requests the share text once, and every onResume refetches the publisher info, so the data
 * refreshes after returning from login or chat. Scrolling drives the top bar's opacity and moves
 * the collect toggle between the body and the header, copying its shown state each time. Collect
 * and praise update the views at once and then send the request. The "action" extra decides how
 * back and chat behave.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.RelatedProductAdapter;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.ShareUtil;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.ListViewUnScroll;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.MyScrollView;
import com.bribetec.view.widget.MyScrollView.ScrollViewListener;

/**
 * 服务人员详情
 * 
 */
public class PublisherActivity extends BaseActivity implements ScrollViewListener,OnClickListener{
	 ImageLoader imageLoader;
	 LoadingView loadingView;
	 ProgressDialog progressDialog;

	 DisplayImageOptions headOptions;
	 DisplayImageOptions coverOptions;

	 /**
	  * Sent in the collect, book and praise requests and in the share URL, and compared with the
	  * logged-in user's own publisherId to block chatting with or booking oneself;
	  * loadPublisherInfo sends the intent extra instead.
	  */
	 String publisherId;

		private ListViewUnScroll productListView;
	 RelatedProductAdapter productAdapter;

	 /**
	  * 头像、标题、描述、时间、位置
	  */
	 private RelativeLayout topBar,timeLayout;
	 private LinearLayout headLayout,bottomBar,backLayout,shareLayout,callLayout,onlineLayout,collectLayout,
	 noCollectLayout,nameDescLayout,headCollectLayout,praiseLayout;
	 private ImageView backToTopIcon;
	 ImageView vipIcon;
	 ImageView headBigIcon,onlineIcon,locationIcon;
	 private ImageView headNoCollectIcon,headCollectIcon;
	 ImageView headTopIcon,coverImage;
	 ImageView praiseIcon;
	 TextView publisherNameView,descView,timeView,topNameView,correlationText;
	 private TextView distanceView;
	 TextView praiseCountView;
	 View correlationView;
	 /**
	  * praised flips on each accepted praise tap; praiseWan records that a like pushed the count
	  * to exactly 10000 and it is showing "1万", so an unlike can put "9999" back.
	  */
	 boolean praised=false;
	 boolean praiseWan=false;
	 /**
	  * Taps on the praise button within 1000 ms of the last accepted one are ignored.
	  */
	 private long lastPraiseTime=0;//上次点赞的时间
	 /**
	  * "1" means collected; resetCollectState treats any other value as not collected.
	  */
	 String userHead,collectState="0";//收藏状态
	 String companyName,companyAddress,userId,phone="",latLng,coverUrl;
	 private String loginState;
	 /**
	  * isFirstLoad picks the full loading view over the progress dialog in onResume; pendingLogin
	  * is set when the chat button sends an unlogged user to login.
	  */
	 boolean isFirstLoad,pendingLogin;

	 private Animation slideInAnimation;
	 private Animation slideOutAnimation;
	 /**
	  * Set in initViews to screenWidth/1.86 (1080 px gives 580) and used as the scroll thresholds
	  * in onScrolled.
	  */
	 private int coverHeight;

	 private LinearLayout collectsLayout;
	 private String action;
	 protected String shareImageUrl;
	 String shareContent="";
	 private MyScrollView scrollView;
	 private RelativeLayout imageLayout;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher);
		MyApplication.getInstance().addActivity(this);
		imageLoader=ImageLoader.getInstance();
		headOptions=MyApplication.getLoadingOptions();
		coverOptions= MyApplication.getHeadOptions();
		// When opened from a notification ("notice"), one unread message is taken off the stored
		// counter: sysNewsCount when msg_type is "0", localNewsCount otherwise; a missing counter
		// reads as 0, so it is stored as -1.
		action=getIntent().getStringExtra("action");
         if(action!=null&&action.equals("notice")){
               if(getIntent().getStringExtra("msg_type").equals("0")){
            	   SharedPrefs.putInt(this, "sysNewsCount", SharedPrefs.getInt(this, "sysNewsCount", 0)-1);
               }else{
            	   SharedPrefs.putInt(this, "localNewsCount", SharedPrefs.getInt(this, "localNewsCount", 0)-1);
               }
         }
         
		 // Must be true before the first onResume so the full-screen loading view is used instead
		 // of the dialog.
		 isFirstLoad=true;
		 pendingLogin=false;
		progressDialog=new ProgressDialog(this);
		// initViews must run first because productListView is only found there; the adapter and
		// item listener are attached after it.
		initViews();
        requestSharedText();
		initAnimations();
		productAdapter=new RelatedProductAdapter(this);
		productListView.setAdapter(productAdapter);
		productListView.setOnItemClickListener(new PublisherProductClickListener(this));
	}
	
	@Override
	protected void inject(ComponentInjector componentInjector) {
		componentInjector.inject(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The first load shows the loading view; later resumes show a modal progress dialog that
		// an outside touch cannot dismiss.
		if(isFirstLoad){
			loadingView.setLoadingStatus(0);
		}else{
			progressDialog.setMessage("数据加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		// loginState is read again on each resume so the praise button sees a login made in
		// another screen.
		loginState=SharedPrefs.getString(this, "isLogin","");
		loadPublisherInfo();
	}

	/**
	 * 获取分享文字
	 */
	private void requestSharedText(){
		RequestParams params = new RequestParams();
		String url = ServerUrls.apiBaseUrl + "User/GetSharedText";
		params.put("code", "publisher_share");
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(url, params, new ResultResponseHandler(this));
	}

	final void loadPublisherInfo() {
		// When a_2.a returns false the request is skipped: a toast is shown and either the loading
		// view goes to status 1 or the dialog is dismissed.
		if(!a_2.a(this)){
			Toast.makeText(this, R.string.the_current_network,Toast.LENGTH_SHORT).show();
			if(isFirstLoad){
				loadingView.setLoadingStatus(1);
			}else{
				isFirstLoad=false;
				progressDialog.dismiss();
			}
		}else{
			RequestParams params = new RequestParams();
			// An empty userId is sent when no one is logged in.
			params.put("userId", SharedPrefs.getString(this, "userId", ""));
			params.put("publisherId",getIntent().getStringExtra("publisherId"));
			String url = ServerUrls.apiBaseUrl + "Publisher/GetPublisherInfo";
			Log.e("params", "" + params);
			AsyncHttpClient httpClient = new AsyncHttpClient();
			// The response is handled asynchronously by a handler built on this activity.
			httpClient.get(url, params, new PublisherInfoResponseHandler(this));
		}
	}

    public void initViews() {

        scrollView=(MyScrollView)findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);
        
        topBar = (RelativeLayout)findViewById(R.id.rl_first_top);
        bottomBar = (LinearLayout)findViewById(R.id.viewBottom);

		productListView=(ListViewUnScroll)findViewById(R.id.productlistview);

        backLayout=(LinearLayout)findViewById(R.id.ll_goback);
        backLayout.setOnClickListener(this);

        shareLayout=(LinearLayout)findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
       
        callLayout=(LinearLayout)findViewById(R.id.ll_call);
        callLayout.setOnClickListener(this);
        
        onlineLayout=(LinearLayout)findViewById(R.id.ll_online);
        onlineLayout.setOnClickListener(this);
        
        collectLayout=(LinearLayout)findViewById(R.id.ll_collect);
        collectLayout.setOnClickListener(this);

        noCollectLayout=(LinearLayout)findViewById(R.id.ll_nocollect);
        noCollectLayout.setOnClickListener(this);

        backToTopIcon=(ImageView)findViewById(R.id.iv_top);
        backToTopIcon.setOnClickListener(this);

        headCollectLayout=(LinearLayout)findViewById(R.id.ll_head_collect);
        collectsLayout=(LinearLayout)findViewById(R.id.ll_collects);
      
        headCollectIcon=(ImageView)findViewById(R.id.iv_head_collect);
        headCollectIcon.setOnClickListener(this);
        headNoCollectIcon=(ImageView)findViewById(R.id.iv_head_nocollect);
        headNoCollectIcon.setOnClickListener(this);

        headLayout=(LinearLayout)findViewById(R.id.ll_head);
        vipIcon=(ImageView)findViewById(R.id.iv_vip);
        vipIcon.setOnClickListener(this);
        onlineIcon=(ImageView)findViewById(R.id.iv_online);
        headTopIcon=(ImageView)findViewById(R.id.iv_head_top);
        headBigIcon=(ImageView)findViewById(R.id.iv_head_big);
        headBigIcon.setOnClickListener(new HeadImageClickListener(this));

        coverImage=(ImageView)findViewById(R.id.iv_cover);
        coverImage.setOnClickListener(new CoverImageClickListener(this));

		// The cover's height is fixed to the screen width divided by 1.86, giving a constant
		// aspect ratio that onScrolled relies on.
		RelativeLayout.LayoutParams coverParams=(android.widget.RelativeLayout.LayoutParams) coverImage.getLayoutParams();
	    coverHeight=(int) (MyApplication.screenWidth/1.86);
		coverParams.height=coverHeight;
		coverImage.setLayoutParams(coverParams);
		publisherNameView=(TextView) findViewById(R.id.tv_publishername);
		topNameView=(TextView)findViewById(R.id.tv_name_top);
		descView=(TextView) findViewById(R.id.tv_desc);
		locationIcon=(ImageView) findViewById(R.id.imglocation);
		locationIcon.setOnClickListener(this);
		timeView=(TextView) findViewById(R.id.tv_time);
		loadingView=(LoadingView) findViewById(R.id.loadingview);
		loadingView.setRetryClickListener(new PublisherRetryListener(this));
		correlationText=(TextView)findViewById(R.id.tv_correlation);
		correlationView=findViewById(R.id.view_correlation);
		imageLayout=(RelativeLayout) findViewById(R.id.rl_image);
		timeLayout=(RelativeLayout) findViewById(R.id.rl_time);
		nameDescLayout=(LinearLayout)findViewById(R.id.ll_name_desc);
		distanceView=(TextView)findViewById(R.id.tv_distance);
		praiseLayout=(LinearLayout)findViewById(R.id.ll_praise);
		praiseLayout.setOnClickListener(this);
		praiseIcon=(ImageView)findViewById(R.id.iv_praise);
		praiseCountView=(TextView)findViewById(R.id.tv_praise);
    }

    
	/**
     * 初始化动画效果
     */
    public void initAnimations() {
    	// Slide-in moves the view from one of its own heights below into place; slide-out does the
    	// reverse; each runs 500 ms.
    	slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(500);
        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        slideOutAnimation.setDuration(500);
	}
    
    @Override
	public void onScrolled(MyScrollView view, int x, int y, int oldx, int oldy) {
    	// targetY is where the top bar becomes fully tinted, 50dp above the cover's bottom edge.
    	int targetY = coverHeight-dpToPx(this, 50);
    	if(y>0&&y<targetY){
    		topBar.setBackgroundColor(getResources().getColor(R.color.grey));
    	    // Opacity rises linearly up to 178 of 255; e.g. coverHeight 580, density 3 gives
    	    // targetY 430, and y=215 gives ceil(178*0.5)=89.
    	    int alpha=(int)Math.ceil(178*(y/(float)targetY));
    	    topBar.setVisibility(View.VISIBLE);
    	    topBar.getBackground().setAlpha(alpha);
    	}else if(y>=targetY){
    		topBar.getBackground().setAlpha(178);
    	   }else{
    		topBar.getBackground().setAlpha(0);
    	   }
    	if(y>0){//showTopIcon
    		backToTopIcon.setVisibility(View.VISIBLE);
    	}else{//no top
    		backToTopIcon.setVisibility(View.GONE);
    	}
    	// Past 20dp above the cover's bottom, the header and its collect icon replace the body's
    	// collect buttons; the head icon shown copies whichever body button was visible.
    	if(y>coverHeight-dpToPx(this, 20)){//show head at top
    		headCollectLayout.setVisibility(View.VISIBLE);
    		headLayout.setVisibility(View.VISIBLE);
    		// The state is copied only when collectsLayout actually changes visibility, so later
    		// scroll events do not overwrite a toggle made in the header.
    		if(collectsLayout.getVisibility()==View.VISIBLE){
				collectsLayout.setVisibility(View.GONE);
    			if(collectLayout.getVisibility()==View.VISIBLE){
    				headCollectIcon.setVisibility(View.VISIBLE);
    				headNoCollectIcon.setVisibility(View.GONE);
    			}else{
    				headCollectIcon.setVisibility(View.GONE);
       				headNoCollectIcon.setVisibility(View.VISIBLE);
    			}
			}
    	}else{//no head at top 
    		// Scrolling back copies the header icon's state to the body buttons before hiding the
    		// header.
    		if(collectsLayout.getVisibility()==View.GONE){
				collectsLayout.setVisibility(View.VISIBLE);
    			if(headCollectIcon.getVisibility()==View.VISIBLE){
    				collectLayout.setVisibility(View.VISIBLE);
    				noCollectLayout.setVisibility(View.GONE);
    			}else{
    				collectLayout.setVisibility(View.GONE);
       				noCollectLayout.setVisibility(View.VISIBLE);
    			}
    			headCollectLayout.setVisibility(View.GONE);
    			headLayout.setVisibility(View.GONE);
			}
    	}
	} 
    
    public static int dpToPx(Context context, float dp) {
    	// Adding 0.5 rounds to nearest; 50dp at density 2.75 is 137.5, giving 138.
    	return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_goback:// 返回
            // From a notification, back launches MainActivity without finishing this screen; every
            // other case just finishes.
            if(action!=null){
                 if(action.equals("notice")){
                      startActivity(new Intent(this,MainActivity.class));
                 }else{
					 finish();
				 }
    		  }else{
 				 finish();
 			 }
			break;
		case R.id.iv_top:
			scrollView.scrollTo(0, 0);
			break;
		case R.id.ll_online://在线咨询
            // && binds tighter than ||, so chat opens when action is null or "notice"; "chat"
            // means this screen was opened from a chat, so finishing returns there; any other
            // action does nothing.
            if(action!=null&&action.equals("notice")||action==null){
            	if(SharedPrefs.getString(this,"isLogin","").equals("1")){
					String queryPubId=SharedPrefs.getString(this, "publisherId","");
					if(queryPubId.equals(publisherId)){
						Toast.makeText(this,"不能跟自己聊天！",Toast.LENGTH_SHORT).show();
						break;
					}
					// A booking request is sent before the chat opens.
					bookPublisher();
					Intent intent=new Intent(this, ChatActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("userName", publisherNameView.getText());
					intent.putExtra("userHead", userHead);
					intent.putExtra("publisherId",publisherId);
					intent.putExtra("selfHead",SharedPrefs.getString(this,"headIcon",""));
					intent.putExtra("publisherDesc",descView.getText().toString());
					startActivity(intent);
				}else{
					pendingLogin=true;
					startActivity(new Intent(this, LoginActivity.class));
				}
            }else if(action!=null&&action.equals("chat")){
            	finish();
            }
			break;
		case R.id.ll_call://电话预约
			if(SharedPrefs.getString(this, "isLogin", "").equals("1")){
				String queryPubId=SharedPrefs.getString(this, "publisherId","");
				if(queryPubId.equals(publisherId)){
					Toast.makeText(this,"不能预约自己！",Toast.LENGTH_SHORT).show();
					break;
				}
				// With no phone number loaded, nothing happens; otherwise a confirm dialog is
				// opened with request code 1, and onActivityResult places the call.
				if(!phone.equals("")){
					String msg="确定拨打\n"+phone;
					startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
							.putExtra("msg", msg).putExtra("cancel", true), 1);
				}
			}else{
				startActivity(new Intent(this, LoginActivity.class));
			}
	        break;
		case R.id.ll_share://分享
			String shareUrl=ServerUrls.mobileSiteUrl+"agents.html?pubid="+publisherId;//服务人员详情
			// shareExtra is cleared because it is a static field that another screen may have left
			// set.
			ShareUtil.shareExtra="";
			ShareUtil.share(this, publisherNameView.getText().toString(), shareContent,descView.getText().toString(), shareImageUrl, shareUrl, "0", false);
			break;
		case R.id.iv_head_collect:
			// Both head icon handlers flip the icon at once and then send the toggle;
			// toggleCollect reverts it if no one is logged in.
			headCollectIcon.setVisibility(View.GONE);
			headNoCollectIcon.setVisibility(View.VISIBLE);
			toggleCollect();
			break;
		case R.id.iv_head_nocollect:
			headNoCollectIcon.setVisibility(View.GONE);
			headCollectIcon.setVisibility(View.VISIBLE);
			toggleCollect();
			break;
		case R.id.iv_vip:
			MyApplication.openVipPage(this);
			break;
		case R.id.ll_praise:
			// loginState was read in onResume, not at tap time.
			if(loginState.equals("1")){
				long nowTime=System.currentTimeMillis();
				if(nowTime-lastPraiseTime>1000){
					lastPraiseTime=System.currentTimeMillis();
					try{
						// Parsing fails once the count shows "1万". Example: 9999 and a like shows
						// "1万" with praiseWan set; an unlike then lands in the catch branch, which
						// restores "9999". A like from 5 shows 6; an unlike from 6 shows 5.
						int likeCount=Integer.parseInt(praiseCountView.getText().toString().trim());
						if(!praised){
							praised=true;
							praiseIcon.setImageResource(R.drawable.icon_like);
							if(likeCount+1==10000){
								praiseCountView.setText("1万");
								praiseWan=true;
							}else{
								praiseCountView.setText(""+(likeCount+1));
							}
						}else{
							praised=false;
							praiseIcon.setImageResource(R.drawable.icon_praise);
							praiseCountView.setText(""+(likeCount-1));
						}
					}catch(NumberFormatException e){
						if(!praised){
							praised=true;
							praiseIcon.setImageResource(R.drawable.icon_like);
						}else{
							praised=false;
							praiseIcon.setImageResource(R.drawable.icon_praise);
							if(praiseWan){
								praiseWan=false;
								praiseCountView.setText("9999");
							}
						}
					}finally{
						// In finally, so the praise request is sent whether or not the count could
						// be parsed.
						praisePublisher(SharedPrefs.getString(this, "userId", ""),publisherId);
					}
				}
			}else{
				startActivity(new Intent(this, LoginActivity.class));	
			}
	        break;

		case R.id.ll_collect://收藏
			// Body collect buttons also flip their view first, then send the toggle.
			collectLayout.setVisibility(View.GONE);
			noCollectLayout.setVisibility(View.VISIBLE);
			toggleCollect();
			break;
		case R.id.ll_nocollect:
			noCollectLayout.setVisibility(View.GONE);
			collectLayout.setVisibility(View.VISIBLE);
			toggleCollect();
			break;
		case R.id.imglocation:
			// Opens the route screen with the address and the coordinate string as loaded.
			Intent intent=new Intent(this,RoutePlanDemo.class);
			intent.putExtra("companyAddress",companyAddress);
			intent.putExtra("latlog",latLng);
			startActivity(intent);
			break;
		}
	}

	private void praisePublisher(String userId,String publisherId){
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("publisherId", publisherId);
		String url = ServerUrls.apiBaseUrl + "Publisher/PraisePublisher";

		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Sends the praise toggle for this user and publisher; the reply goes to an asynchronous
		// handler.
		httpClient.get(url, params, new LikeResponseHandler(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1://拨打电话
			 // Request code 1 is the call confirmation; only an OK result dials "tel:" plus the
			 // phone and then books the publisher.
			 if(resultCode==RESULT_OK){
					Intent call=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
					startActivity(call);
					bookPublisher();
			}
			break;
		}
	}

	final void bookPublisher() {
		RequestParams params=new RequestParams();
		params.put("userId", SharedPrefs.getString(this, "userId",""));
		params.put("publisherId", publisherId);
		String url=ServerUrls.apiBaseUrl+"Publisher/BookPublisher";
		AsyncHttpClient httpClient=new AsyncHttpClient();
		// Records a booking for this user and publisher; both chat and a confirmed call send it.
		httpClient.get(url, params,new ReserveResponseHandler(this));
	}

	private void toggleCollect() {
		if(SharedPrefs.getString(this, "isLogin", "").equals("1")){
			RequestParams params = new RequestParams();
			params.put("userId", SharedPrefs.getString(this, "userId", ""));
			params.put("publisherId", publisherId);
			String url = ServerUrls.apiBaseUrl + "Publisher/CollectPublisher";
			AsyncHttpClient httpClient = new AsyncHttpClient();
			// Unlike the other requests this one is a POST; the reply goes to an asynchronous
			// handler.
			httpClient.post(url, params, new FavoriteResponseHandler(this));
		}else{
			// With no login, the view flipped by the click is set back from collectState before
			// the login screen opens.
			resetCollectState();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	final void  resetCollectState(){
		// Sets the body and header collect views together, so both places show the same state.
		if(collectState.equals("1")){
			collectLayout.setVisibility(View.VISIBLE);
			headCollectIcon.setVisibility(View.VISIBLE);
			noCollectLayout.setVisibility(View.GONE);
			headNoCollectIcon.setVisibility(View.GONE);
		}else{
			collectLayout.setVisibility(View.GONE);
			headCollectIcon.setVisibility(View.GONE);
			noCollectLayout.setVisibility(View.VISIBLE);
			headNoCollectIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result=true;
		// Back key presses are consumed here; other keys and key releases go to the default
		// handling.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            if(action!=null) {
				if (action.equals("notice")){
					// From a notification, MainActivity is started only when MainActivity.instance
					// is null, so the user lands on the main screen after this one finishes.
					if(MainActivity.instance==null){
						startActivity(new Intent(this, MainActivity.class));
					}
				}
				finish();
			}else{
				finish();
			}
		}else{
			result=super.dispatchKeyEvent(event);
		}
		return result;
	}
}
