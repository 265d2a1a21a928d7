/*
 * Points mall home screen. Each resume reads the stored user id and sends a GET to
 * IntegralMall/GetMallIndexData, whose response goes to IntegralStoreInfoHandler. A tap on the
 * registration row can send a POST to IntegralMall/Check, handled by IntegralSignHandler. The
 * refreshing flag links the two paths: the sign-in tap sets it, and while it is true loadMallData
 * skips the loading view and the network precheck. The package-visible fields canSignIn and
 * bodyIds are read by onClick. Other taps open login, rules, task centre, gifts, item detail or
 * game web pages, and the personal entries send a user without a stored "isLogin" to LoginActivity
 * instead.
 */
package com.bribetec.view.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.RoundAngleImageView;

/**
 * 积分商城界面
 * 
 */
public class IntegralStoreActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout backLayout;
    private ImageView noticeView;
    /**
     * Built from R.anim.lb_frame, set as the notice view's background and started in initViews.
     */
    private AnimationDrawable noticeAnimation;

    TextView adView;
    private TextView goodIntegralView;

    TextView nameView, dateView, integralView, signIntegralView;
    private ImageView scratchView;
    private ImageView rotorView;

    /**
     * The "action" intent extra. When it is non-null, onCreate decrements a stored message count,
     * and the back layout starts MainActivity before finishing. The back key also starts
     * MainActivity, but only when MainActivity.instance is null.
     */
    private String action;
    /**
     * Set to the newest instance in onCreate. onDestroy clears it while it still holds that instance.
     */
    public static Activity currentActivity = null;
    
    private LinearLayout ruleLayout;
    private LinearLayout taskCenterLayout;
    private LinearLayout myBodyLayout;
    private LinearLayout moreGiftsLayout;
    RelativeLayout registrationLayout;
    /**
     * Read on a registration tap: true sends a sign-in request, false only shows the
     * already-signed-in toast. Nothing in this class assigns it, so it stays false unless it is
     * set from outside.
     */
    boolean canSignIn;

    /**
     * Natural width of the first item layout, measured in initViews and used as the height of all
     * three item images.
     */
    private int itemSize = 0;
    private LinearLayout itemOneLayout;
    private LinearLayout itemTwoLayout;
    private LinearLayout itemThreeLayout;
    
    LoadingView loadingView;
    
    /**
     * Index i of bodyIds, titleViews, integralViews and imageViews belongs to ll_one, ll_two and
     * ll_three in that order. A null or empty id makes a tap on that item show the removed-item
     * toast instead of opening GiftsDetailActivity.
     */
    String[] bodyIds = new String[3];
    TextView[] titleViews = new TextView[3];
    TextView[] integralViews = new TextView[3];
    RoundAngleImageView[] imageViews = new RoundAngleImageView[3];
    
    private String baseUrl;
    private String userId;
    /**
     * When true, loadMallData skips the loading view and the network precheck and sends the
     * request at once. A registration tap sets it before signing in, and onResume resets it.
     */
    private boolean refreshing;

    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_store);
        MyApplication.getInstance().addActivity(this);
        // Assigned on every creation, so the static field names the most recently created
        // instance.
        currentActivity=this;

        baseUrl = ServerUrls.apiBaseUrl;
        imageLoader = ImageLoader.getInstance();
        imageOptions = MyApplication.getLoadingOptions();
        // Created once and reused for every sign-in attempt; requestSignIn dismisses it when the
        // device is offline.
        progressDialog=new ProgressDialog(this);

        // Must run before the measurement below, because it assigns goodIntegralView and fills the
        // integralViews array.
        initViews();
        
        // An UNSPECIFIED spec with size 0 lets measure report the view's natural size before any
        // layout pass has run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        goodIntegralView.measure(w, h);
        int maxWidth = goodIntegralView.getMeasuredWidth();
        // Caps each item's points text at one third of the screen width less 30dp, then subtracts
        // the measured label width and another 12dp. Example: a 1080px screen at density 3 with a
        // 60px label gives (1080 - 90) / 3 - 60 - 36 = 234px.
        integralViews[0].setMaxWidth((MyApplication.screenWidth-dpToPx(this, 30))/3-maxWidth-dpToPx(this, 12));
        integralViews[1].setMaxWidth((MyApplication.screenWidth-dpToPx(this, 30))/3-maxWidth-dpToPx(this, 12));
        integralViews[2].setMaxWidth((MyApplication.screenWidth-dpToPx(this, 30))/3-maxWidth-dpToPx(this, 12));
    
        // An action extra decrements one unread counter by one: msg_type "0" selects sysNewsCount
        // and any other value selects localNewsCount. A missing counter is read as 0, so it
        // becomes -1.
        action = getIntent().getStringExtra("action");
        if (action != null) {
            // 系统消息
            if (getIntent().getStringExtra("msg_type").equals("0")) {
                SharedPrefs.putInt(this, "sysNewsCount", SharedPrefs.getInt(this, "sysNewsCount", 0) - 1);
            } else {
                SharedPrefs.putInt(this, "localNewsCount", SharedPrefs.getInt(this, "localNewsCount", 0) - 1);
            }
        }
    }

    @Override
    protected void inject(ComponentInjector componentInjector) {
        componentInjector.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        // The identity check keeps a newer instance's reference when an older instance is
        // destroyed after it.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // Re-read on every resume, so the next mall request sends the id stored at that moment.
        // With nothing stored, the empty string is sent.
        userId = SharedPrefs.getString(this, "userId", "");
        // With refreshing cleared, this load shows the loading view and checks the network first.
        refreshing=false;
        loadMallData();
    }

    private void initViews() {
        // title bar
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("积分商城");// 设置标题内容
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        
        adView = (TextView) findViewById(R.id.tv_ad);
        adView.setOnClickListener(new IntegralStoreBannerClickListener(this));

        noticeView = (ImageView) findViewById(R.id.iv_notice);
        // The cast requires R.anim.lb_frame to be a frame animation; it starts as soon as it is
        // attached as the background.
        noticeAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.lb_frame);
        noticeView.setBackgroundDrawable(noticeAnimation);
        noticeAnimation.start();

        goodIntegralView = (TextView) findViewById(R.id.good_integral);
        
        ruleLayout=(LinearLayout)findViewById(R.id.ll_integral_rule);
        ruleLayout.setOnClickListener(this);
        taskCenterLayout=(LinearLayout)findViewById(R.id.ll_task_center);
        taskCenterLayout.setOnClickListener(this);
        myBodyLayout=(LinearLayout)findViewById(R.id.ll_mybody);
        myBodyLayout.setOnClickListener(this);
        moreGiftsLayout=(LinearLayout)findViewById(R.id.ll_moreGifts);
        moreGiftsLayout.setOnClickListener(this);
        
        nameView=(TextView)findViewById(R.id.tv_name);
        dateView=(TextView)findViewById(R.id.tv_date);
        integralView=(TextView)findViewById(R.id.tv_integral);
        registrationLayout =(RelativeLayout)findViewById(R.id.rl_registration);
        registrationLayout.setOnClickListener(this);
        signIntegralView=(TextView)findViewById(R.id.tv_signIntegral);
        
        loadingView = (LoadingView)findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new IntegralStoreRetryListener(this));
        
        imageViews[0]=(RoundAngleImageView)findViewById(R.id.iv_one);
        imageViews[1]=(RoundAngleImageView)findViewById(R.id.iv_two);
        imageViews[2]=(RoundAngleImageView)findViewById(R.id.iv_three);
        
        titleViews[0]=(TextView)findViewById(R.id.tv_one);
        titleViews[1]=(TextView)findViewById(R.id.tv_two);
        titleViews[2]=(TextView)findViewById(R.id.tv_three);
        
        integralViews[0]=(TextView)findViewById(R.id.integral_one);
        integralViews[1]=(TextView)findViewById(R.id.integral_two);
        integralViews[2]=(TextView)findViewById(R.id.integral_three);

        itemOneLayout=(LinearLayout)findViewById(R.id.ll_one);
        itemOneLayout.setOnClickListener(this);
        itemTwoLayout=(LinearLayout)findViewById(R.id.ll_two);
        itemTwoLayout.setOnClickListener(this);
        itemThreeLayout=(LinearLayout)findViewById(R.id.ll_three);
        itemThreeLayout.setOnClickListener(this);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Measured with UNSPECIFIED specs before layout, so itemSize is the layout's natural
        // content width, not its final on-screen width.
        itemOneLayout.measure(w, h);
        itemSize=itemOneLayout.getMeasuredWidth();
        
        // All three images share this one LayoutParams object, so any later change to it applies
        // to every item image.
        LinearLayout.LayoutParams   imageParams = (LinearLayout.LayoutParams)imageViews[0].getLayoutParams();
        imageParams.height=itemSize;

        imageViews[0].setLayoutParams(imageParams);
        imageViews[1].setLayoutParams(imageParams);
        imageViews[2].setLayoutParams(imageParams);
        
        scratchView = (ImageView) findViewById(R.id.iv_scratch);
        scratchView.setOnClickListener(this);
        rotorView = (ImageView) findViewById(R.id.iv_rotor);
        rotorView.setOnClickListener(this);

        LinearLayout.LayoutParams scratchParams =(LinearLayout.LayoutParams) scratchView.getLayoutParams();
        // The scratch and rotor banners share one LayoutParams whose height is (screen width -
        // 20dp) * 406 / 1026 in integer math, multiplied before dividing. Example: 1080px at
        // density 3 gives (1080 - 60) * 406 / 1026 = 403px.
        scratchParams.height = (MyApplication.screenWidth - dpToPx(this, 20))*406/1026;
        scratchView.setLayoutParams(scratchParams);
        rotorView.setLayoutParams(scratchParams);
        
    }
    
    /**
     * Multiplies by the display density and adds 0.5 before the int cast truncates, which rounds
     * half up. Example: 15dp at density 1.5 gives 22.5 + 0.5 = 23px.
     */
    public static int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    
    /**
     * 载入商城数据
     */
    final void loadMallData() {
        // Only a non-refreshing load sets the loading view and returns early when offline; a
        // refreshing load goes straight to the request.
        if (!refreshing) {
            loadingView.setLoadingStatus(0);
            if (!NetworkUtils.isNetworkConnected(IntegralStoreActivity.this)) {
                loadingView.setLoadingStatus(1);
                Toast.makeText(IntegralStoreActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
                return;
            }
        } 

        RequestParams params = new RequestParams();
        String url = baseUrl + "IntegralMall/GetMallIndexData";
        params.put("userId", userId);

        // The response goes to IntegralStoreInfoHandler, which is given this activity.
        new AsyncHttpClient().get(url, params, new IntegralStoreInfoHandler(this));
    }
    
    ProgressDialog progressDialog;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_back:
            // With an action extra, this path always starts MainActivity before finishing, whether
            // or not MainActivity.instance is set.
            if (action != null) {
                startActivity(new Intent(IntegralStoreActivity.this, MainActivity.class));
            }
            finish();
            break;
        case R.id.rl_registration:
            if (SharedPrefs.getString(this, "isLogin", "").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
            } else {
                // Disabled before the canSignIn check so repeated taps cannot send a second
                // request. The else branch re-enables it, and requestSignIn re-enables it when the
                // device is offline.
                registrationLayout.setEnabled(false);
                if (canSignIn) {
                    progressDialog.setMessage("签到中...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // Set before the request, so any mall load made while it stays true skips the
                    // loading view and the network precheck.
                    refreshing = true;
                    requestSignIn();
                } else {
                    registrationLayout.setEnabled(true);
                    Toast.makeText(IntegralStoreActivity.this,
                           "今日已经签到，请明日继续签到！", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case R.id.ll_integral_rule:
            startActivity(new Intent(this, IntegralRuleActivity.class));
            break;  
        case R.id.ll_task_center:
            if (SharedPrefs.getString(this, "isLogin", "").equals("")) {
                startActivity(new Intent(this, LoginActivity.class).putExtra("action", "task"));
            } else {
                // Any task centre screen held in TaskCenterActivity.instance is finished before a
                // new one is started.
                if (TaskCenterActivity.instance != null) {
                    TaskCenterActivity.instance.finish();
                }
                startActivity(new Intent(this, TaskCenterActivity.class));
            }
            break;
        case R.id.ll_mybody:
            if (SharedPrefs.getString(this, "isLogin", "").equals("")) {
                startActivity(new Intent(this, LoginActivity.class).putExtra("action", "MyBody"));
            } else {
                startActivity(new Intent(this, MyBodyActivity.class));
            }            
            break;
        case R.id.ll_moreGifts:
            startActivity(new Intent(this, MoreGiftsActivity.class));
            break;
        case R.id.ll_one:
            if (bodyIds[0]==null || bodyIds[0].equals("")) {
                Toast.makeText(IntegralStoreActivity.this, "此商品已下架", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, GiftsDetailActivity.class);
                intent.putExtra("bodyId", bodyIds[0]);
                startActivity(intent);
            }            
            break;
        case R.id.ll_two:
            if (bodyIds[1]==null || bodyIds[1].equals("")) {
                Toast.makeText(IntegralStoreActivity.this, "此商品已下架", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent2 = new Intent(this, GiftsDetailActivity.class);
                intent2.putExtra("bodyId", bodyIds[1]);
                startActivity(intent2);
            }            
            break;
        case R.id.ll_three:
            if (bodyIds[2]==null || bodyIds[2].equals("")) {
                Toast.makeText(IntegralStoreActivity.this, "此商品已下架", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent3 = new Intent(this, GiftsDetailActivity.class);
                intent3.putExtra("bodyId", bodyIds[2]);
                startActivity(intent3);
            }            
            break;
        case R.id.iv_scratch:
            if (SharedPrefs.getString(this, "isLogin", "").equals("")) {
                startActivity(new Intent(this, LoginActivity.class).putExtra("action", "scratch"));
            } else {
                // Any open WebViewActivity is finished before a new one loads the scratch-card
                // game page; the URL carries isapp=1 and the current userId.
                if (WebViewActivity.currentActivity != null) {
                    WebViewActivity.currentActivity.finish();
                }
                Intent intentW = new Intent(this, WebViewActivity.class);
                intentW.putExtra("url", ServerUrls.mobileSiteUrl+"game/ggl.html?isapp=1&userId="+userId);
                intentW.putExtra("titleName", "刮刮乐");
                startActivity(intentW);
            }
            break;
        case R.id.iv_rotor:
            if (SharedPrefs.getString(this, "isLogin", "").equals("")) {
                startActivity(new Intent(this, LoginActivity.class).putExtra("action", "rotor"));
            } else {
                // Follows the scratch-card branch, with the wheel game page and its own title.
                if (WebViewActivity.currentActivity != null) {
                    WebViewActivity.currentActivity.finish();
                }
                Intent intentR = new Intent(this, WebViewActivity.class);
                intentR.putExtra("url", ServerUrls.mobileSiteUrl+"game/dzp.html?isapp=1&userId="+userId);
                intentR.putExtra("titleName", "幸运大转盘");
                startActivity(intentR);
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of a back press is handled and reported as consumed; every other
        // event goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(action != null && MainActivity.instance == null){
                startActivity(new Intent(IntegralStoreActivity.this, MainActivity.class));
            }
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    
    /**
     * 签到
     */
    private void requestSignIn() {
        // When offline, the dialog is dismissed and the row re-enabled so the user can tap again.
        if (!NetworkUtils.isNetworkConnected(IntegralStoreActivity.this)) {
            progressDialog.dismiss();
            registrationLayout.setEnabled(true);
            Toast.makeText(IntegralStoreActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            String url = baseUrl + "IntegralMall/Check";
            params.put("userId", userId);

            // IntegralSignHandler receives this activity for the sign-in response.
            new AsyncHttpClient().post(url, params, new IntegralSignHandler(this));
        }
    }
}
