/*
 * Shows one product's detail page and lets the user act on it. Each resume fetches the product by
 * id, sending the user id, city and last known coordinates, and response handlers fill the views.
 * Scrolling fades in the top bar over the header image and moves the collect toggle between the
 * page body and a header copy. onClick sends chat, call, comment, share, praise, collect, delete
 * and report taps to their handlers, several of which call the server. Login-gated actions read
 * loginState, which onResume refreshes. A location listener works out the distance to the product
 * and keeps the user's coordinates for the next fetch.
 */
package com.bribetec.view.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.PublisherCommentAdapter;
import com.bribetec.view.adapter.RelatedProductAdapter;
import com.bribetec.view.adapter.ReportCommentAdapter;
import com.bribetec.view.models.Comment;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.ShareUtil;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.ListViewUnScroll;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.MyAdGallery;
import com.bribetec.view.widget.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for most of its own views and as the scroll listener of the page, so
 * onClick and onScrolled hold most of the interaction logic.
 */
public class ProductDetailActivity extends BaseActivity implements OnClickListener, MyScrollView.ScrollViewListener {

    /**
     * The body and the header each show collect controls; collectLayout and noCollectLayout are
     * the body pair, and their visibility is the displayed collect state while the body pair is
     * showing.
     */
    private LinearLayout bottomView;
    private LinearLayout goBackLayout;
    private LinearLayout collectLayout;

    private ListViewUnScroll productListView;
    LinearLayout headLayout;
    Button commentIntegralButton;
    private RelativeLayout topBar;
    LinearLayout moreCommentLayout;
    private LinearLayout publisherLayout, callLayout, onlineLayout, noCollectLayout, headCollectLayout;
    private LinearLayout collectsLayout;

    private MyScrollView scrollView;
    private ImageView topIcon;
    /**
     * Pixel height given to the comment list; setListViewHeight sets it from all rows, and
     * resetViewHeight adds to it when a row is expanded.
     */
    private int listHeight = 0;
    List<Comment> comments = new ArrayList<Comment>();

    String loginUserId = "";
    /**
     * Server collect flag, "1" meaning collected; updateCollectState redraws both toggle pairs
     * from it.
     */
    String collectState = "0";

    private RelativeLayout imageLayout;
    private LinearLayout shareLayout;

    protected TextView viewCountView, distanceView, productNameView;

    private Animation showAnimation;
    protected String publisherId;
    protected String chatUserId;
    LinearLayout ovalLayout;
    ProgressDialog progressDialog;
    /**
     * Set after the delete dialog returns so the onResume that follows skips one reload; onResume
     * clears it again.
     */
    private boolean skipRefresh = false;
    protected boolean showLoading = true;
    ListView commentListView;
    PublisherCommentAdapter commentAdapter;
    private String productId;
    protected TextView productDescView;
    protected TextView companyNameView;
    protected TextView publisherNameView;
    protected TextView bookCountView;

    private String action;

    private ImageView headCollectIcon, headNoCollectIcon;
    RelatedProductAdapter productAdapter;

    /**
     * Chooses the loading feedback: the full-screen loading view while true, the progress dialog
     * otherwise.
     */
    boolean firstLoad = true;
    LoadingView loadingView;
    private ImageView distanceIcon;
    MyAdGallery adGallery;
    RatingBar ratingBar;

    RelativeLayout sofaLayout;
    LinearLayout userLayout;
    private LinearLayout praiseLayout;
    ImageView praiseIcon;

    ImageLoader imageLoader;
    LayoutInflater inflater;

    String hasComment;

    ImageView vipIcon, onlineIcon;
    protected ImageView publisherIcon;

    TextView praiseCountView;

    private View userView, hotView;
    private TextView userNameView;
    /**
     * Adapter position of the comment being deleted or reported, read from the tapped view's tag
     * and used later by deleteComment and reportComment.
     */
    private int selectedPosition;

    LocationClient locationClient;
    ReportCommentAdapter reportAdapter;
    private View reportView;
    PopupWindow reportPopup;
    private ListView reportListView;

    protected ImageView locationIcon;
    private LocationReceiver locationListener;
    /**
     * Product position as a "longitude,latitude" string; LocationReceiver splits it on the comma
     * and hides the distance when it has none.
     */
    String location;
    protected ArrayList<String> tags = new ArrayList<>();
    String productName;
    String productImage;
    String companyAddress;
    String companyName;
    String userHead;

    DisplayImageOptions imageOptions, headOptions;
    private Animation hideAnimation;
    /**
     * Header image height in pixels (screen width / 1.86); onScrolled uses it as the point where
     * the collect toggle moves to the header.
     */
    private int imageHeight;
    /**
     * Shared by all four collect controls, so a second collect tap anywhere within 2000 ms of the
     * last accepted one is ignored.
     */
    private long lastCollectClick = 0;
    private long lastPraiseClick = 0;
    String[] albumUrls;
    String[] commentHeads;
    /**
     * Set when a comment or chat tap sends a logged-out user to the login screen.
     */
    boolean pendingComment;
    boolean pendingChat;
    boolean praised;
    /**
     * True while the praise count reads "1万" after reaching 10000, so un-praising can restore
     * "9999" when the text no longer parses.
     */
    boolean praiseOverflow = false;
    /**
     * Text width for comment measurement: screen width minus 68dp of row padding, set in
     * initAdapters.
     */
    int contentWidth;
    /**
     * Blocks a second delete dialog until onActivityResult for request 1 clears it.
     */
    boolean deleting = false;
    String shareImage = "";
    /**
     * Login flag read from preferences in onResume; "1" means logged in, and every login-gated
     * branch compares against it.
     */
    String loginState;
    String phone = "";
    /**
     * User's own "longitude,latitude" from the last fix, empty until one arrives;
     * loadProductDetail sends it as "location".
     */
    private String currentLocation = "";

    /**
     * Reads the product id and optional "action" from the intent, builds views, animations and
     * adapters, then sizes two marker views to the user label's natural width. Views must exist
     * before initAdapters, which attaches adapters and listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        MyApplication.getInstance().addActivity(this);
        inflater = LayoutInflater.from(this);

        imageLoader = ImageLoader.getInstance();
        imageOptions = MyApplication.getLoadingOptions();
        headOptions = MyApplication.getHeadOptions();
        action = this.getIntent().getStringExtra("action");
        productId = this.getIntent().getStringExtra("productId");
        pendingComment = false;
        pendingChat = false;
        praised = false;
        // A non-null action marks an open from a message. msg_type "0" takes one from the system
        // news count, any other value from the local news count.
        if (action != null) {
            if (this.getIntent().getStringExtra("msg_type").equals("0"))
                SharedPrefs.put(this, "sysNewsCount", SharedPrefs.get(this,
                        "sysNewsCount", 0) - 1);
            else
                SharedPrefs.put(this, "localNewsCount", SharedPrefs.get(this,
                        "localNewsCount", 0) - 1);
        }
        initViews();
        initAnimations();

        initAdapters();

        // Both specs are UNSPECIFIED, so the label reports its full single-line text width with no
        // parent limit.
        int w3 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h3 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        userNameView.measure(w3, h3); // 计算控件的宽高
        int w3a = userNameView.getMeasuredWidth();
        // Example: a 90px label at density 2 gives width 90 + 40 = 130. The same params object is
        // then given to hotView, so both views share one width.
        RelativeLayout.LayoutParams params3a = (RelativeLayout.LayoutParams) userView.getLayoutParams();
        params3a.width = w3a + dpToPx(this, 20);
        userView.setLayoutParams(params3a);
        hotView.setLayoutParams(params3a);
    }

    @Override
    protected void inject(ComponentInjector componentInjector) {
        componentInjector.inject(this);

    }

    /**
     * Fetches the product detail, or reports no network through whichever loading UI is active.
     * ProductDetailResponseHandler receives the reply and fills the page.
     */
    final void loadProductDetail() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            if (firstLoad)
                loadingView.setLoadingStatus(1);
            else
                progressDialog.dismiss();
        } else {
            // loginUserId is reloaded only when logged in; otherwise it keeps its last value,
            // which starts as "".
            if(loginState.equals("1"))
                loginUserId = SharedPrefs.get(this, "userId", "");
            RequestParams params = new RequestParams();
            params.put("userId", loginUserId);
            params.put("productId", this.productId);
            params.put("cityId", SharedPrefs.get(this, "NewCityId", ""));
            // Holds the user's coordinates from an earlier location fix, so the first request
            // after launch may send an empty string.
            params.put("location", currentLocation);
            String url = ServerUrls.apiBaseUrl + "Product/GetProductDetail";
            new AsyncHttpClient().get(url, params, new ProductDetailResponseHandler(this));
        }
    }

    /**
     * Creates adapters, the progress dialog, the report popup content and the location client, and
     * wires their listeners. It runs after initViews because it uses the views found there.
     */
    private void initAdapters() {
        // Example: a 1080px screen at density 3 gives 1080 - 204 = 876px, the width
        // measureTextHeight wraps comment text at.
        contentWidth = MyApplication.screenWidth - dpToPx(this, 68);
        commentAdapter = new PublisherCommentAdapter(this);
        commentListView.setAdapter(commentAdapter);
        // Disabling the list turns off row clicks; taps on parts of a row reach onClick through
        // their own listeners and tags.
        commentListView.setEnabled(false);
        productAdapter = new RelatedProductAdapter(this);
        productListView.setAdapter(productAdapter);
        productListView.setOnItemClickListener(new RelatedProductClickListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new ProductLoadCancelListener(this));
        progressDialog.setMessage("正在刷新...");
        // The report view is inflated once and reused; showReportPopup wraps it in a new
        // PopupWindow each time.
        reportView = getLayoutInflater().inflate(R.layout.popup_report_comment, null);
        reportView.setOnTouchListener(new PopupDismissTouchListener(this));
        reportView.findViewById(R.id.tv_confirm).setOnClickListener(new ProductDetailReportSubmitListener(this));
        reportListView = (ListView) reportView.findViewById(R.id.reportlistview);
        reportAdapter = new ReportCommentAdapter(this);
        List<String> reportTypes = new ArrayList<String>();
        reportTypes.add("广告骚扰");
        reportTypes.add("政治敏感");
        reportTypes.add("谣言");
        reportTypes.add("欺诈骗钱");
        reportTypes.add("其他");
        reportAdapter.setItems(reportTypes);
        reportListView.setAdapter(reportAdapter);
        adGallery.setMyOnItemClickListener(new AdGalleryClickListener(this));
        // The listener is registered here and removed in onDestroy; the location callbacks run on
        // LocationReceiver.
        locationClient = new LocationClient(this);
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);
        vipIcon.setOnClickListener(this);

    }

    /**
     * Finds every view and registers this activity as click listener for the tappable ones. It
     * also sizes the header image area.
     */
    public void initViews() {
        imageLayout = (RelativeLayout) findViewById(R.id.rl_image);
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        // Example: a 1080px screen gives 1080 / 1.86 = 580.6, truncated to 580. The same value is
        // written into the image layout's height params.
        imageHeight = (int) (MyApplication.screenWidth / 1.86);
        params4.height = (int) (MyApplication.screenWidth / 1.86);

        goBackLayout = (LinearLayout) findViewById(R.id.ll_goback);
        goBackLayout.setOnClickListener(this);

        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        adGallery = (MyAdGallery) findViewById(R.id.adgallery);
        commentListView = (ListView) findViewById(R.id.commentlistview);
        productListView = (ListViewUnScroll) findViewById(R.id.productlistview);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);
        topBar = (RelativeLayout) findViewById(R.id.rl_first_top);
        bottomView = (LinearLayout) findViewById(R.id.viewBottom);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        commentIntegralButton = (Button) findViewById(R.id.btn_comment_integral);
        commentIntegralButton.setOnClickListener(this);
        moreCommentLayout = (LinearLayout) findViewById(R.id.ll_moreComment);
        moreCommentLayout.setOnClickListener(this);
        publisherLayout = (LinearLayout) findViewById(R.id.ll_publisher);
        publisherLayout.setOnClickListener(this);
        callLayout = (LinearLayout) findViewById(R.id.ll_call);
        callLayout.setOnClickListener(this);
        onlineLayout = (LinearLayout) findViewById(R.id.ll_online);
        onlineLayout.setOnClickListener(this);
        topIcon = (ImageView) findViewById(R.id.iv_top);
        topIcon.setOnClickListener(this);
        noCollectLayout = (LinearLayout) findViewById(R.id.ll_nocollect);
        noCollectLayout.setOnClickListener(this);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        collectLayout.setOnClickListener(this);
        headCollectLayout = (LinearLayout) findViewById(R.id.ll_head_collect);
        headCollectIcon = (ImageView) findViewById(R.id.iv_head_collect);
        headCollectIcon.setOnClickListener(this);
        headNoCollectIcon = (ImageView) findViewById(R.id.iv_head_nocollect);
        headNoCollectIcon.setOnClickListener(this);
        collectsLayout = (LinearLayout) findViewById(R.id.ll_collects);
        ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
        productNameView = (TextView) findViewById(R.id.tv_productname);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        bookCountView = (TextView) findViewById(R.id.tv_bookcount);
        viewCountView = (TextView) findViewById(R.id.tv_viewcount);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        onlineIcon = (ImageView) findViewById(R.id.iv_online);
        productDescView = (TextView) findViewById(R.id.tv_productdesc);
        companyNameView = (TextView) findViewById(R.id.tv_companyname);
        publisherNameView = (TextView) findViewById(R.id.tv_publishername);
        locationIcon = (ImageView) findViewById(R.id.imglocation);
        locationIcon.setOnClickListener(this);
        publisherIcon = (ImageView) findViewById(R.id.iv_publisher);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new ProductDetailRetryListener(this));
        distanceIcon = (ImageView) findViewById(R.id.iv_distance);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        userNameView = (TextView) findViewById(R.id.tv_user);
        userView = findViewById(R.id.view_user);
        hotView = findViewById(R.id.view_hot);
        sofaLayout = (RelativeLayout) findViewById(R.id.rl_sofa);
        sofaLayout.setOnClickListener(this);
        userLayout = (LinearLayout) findViewById(R.id.ll_user);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);
        praiseLayout.setOnClickListener(this);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseCountView = (TextView) findViewById(R.id.tv_praise);
    }

    /**
     * Builds two 500 ms vertical slides: showAnimation moves a view up from one own-height below
     * into place, hideAnimation moves it back down by one own-height.
     */
    public void initAnimations() {
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(500);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(500);
    }

    /**
     * Fades the top bar and swaps the collect toggles as the page scrolls. y is the new vertical
     * scroll offset in pixels.
     */
    @Override
    public void onScrolled(MyScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The fade runs until the image bottom meets a 50dp bar. Example: imageHeight 580 at
        // density 3 gives f = 580 - 150 = 430.
        float f = imageHeight - dpToPx(this, 50);
        if (y > 0 && y < f) {
            topBar.setBackgroundColor(getResources().getColor(R.color.grey));
            // Alpha grows linearly to 178 of 255. With f = 430 and y = 215, 215 / 430 * 178 = 89;
            // y is promoted to float, so the division is not integer.
            int alpha = (int) Math.ceil((y / f * 178));
            topBar.setVisibility(View.VISIBLE);
            topBar.getBackground().setAlpha(alpha);
        } else if (y >= f) {
            topBar.getBackground().setAlpha(178);
        } else {
            topBar.getBackground().setAlpha(0);
        }
        dpToPx(this, 0);
        if(y>0)
            topIcon.setVisibility(View.VISIBLE);
        else
            topIcon.setVisibility(View.GONE);
        // Past the image the header toggle takes over. The collectsLayout visibility check runs
        // the swap once per crossing, and the header icon copies the state shown by the body pair.
        if(y>imageHeight){
            headCollectLayout.setVisibility(View.VISIBLE);
            if(collectsLayout.getVisibility()==View.VISIBLE){
                collectsLayout.setVisibility(View.GONE);
                if(collectLayout.getVisibility() == View.VISIBLE){
                    headCollectIcon.setVisibility(View.VISIBLE);
                    headNoCollectIcon.setVisibility(View.GONE);
                } else {
                    headCollectIcon.setVisibility(View.GONE);
                    headNoCollectIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Back above the image the body pair is restored from the header icon's state, so a
            // toggle made in the header carries over.
            if(collectsLayout.getVisibility()==View.GONE){
                collectsLayout.setVisibility(View.VISIBLE);
                if(headCollectIcon.getVisibility() == View.VISIBLE){
                    collectLayout.setVisibility(View.VISIBLE);
                    noCollectLayout.setVisibility(View.GONE);
                } else {
                    collectLayout.setVisibility(View.GONE);
                    noCollectLayout.setVisibility(View.VISIBLE);
                }
                headCollectLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts dp to whole pixels, rounding to nearest. Example: 20dp at density 2.75 gives 55 +
     * 0.5 = 55.5, cast to 55.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Expands a collapsed comment or reply after a tap and grows the list by the extra text
     * height. The view's tag holds the row position.
     */
    public void resetViewHeight(View view) {
        int position = Integer.parseInt(view.getTag().toString());
        // getChildAt takes a child index, which equals the adapter position only while the first
        // row is child 0.
        View convertView = commentListView.getChildAt(position);

        TextView textView = null;
        if (view.getId() == R.id.ll_comment) {
            textView = (TextView) convertView.findViewById(R.id.tv_comment);
            // Clearing the flag makes setListViewHeight measure this text at full length instead
            // of two lines.
            commentAdapter.getComment(position).setCommentVisible(false);
        } else {
            textView = (TextView) convertView.findViewById(R.id.tv_reply);
            commentAdapter.getComment(position).setReplyVisible(false);
        }
        commentAdapter.notifyDataSetChanged();

        // Passing 2 measures the clamped height; any other maxline, such as 100, leaves the line
        // count unlimited.
        int measureHeight1 = measureTextHeight(textView.getText().toString(), 14, contentWidth, 2); // 原始高度
        int measureHeight3 = measureTextHeight(textView.getText().toString(), 14, contentWidth, 100);// 现在高度
        if (measureHeight3 > measureHeight1) {
            ViewGroup.LayoutParams params = commentListView.getLayoutParams();
            // Example: a comment of 100px at two lines and 250px in full adds 150px to listHeight.
            // Text that fits in two lines gives no growth.
            listHeight = measureHeight3 - measureHeight1 + listHeight;
            params.height = listHeight;
            commentListView.setLayoutParams(params);
        }
    }

    /**
     * Handles every click registered to this activity, switching on view id. Login-gated cases
     * send a logged-out user to LoginActivity, and some set a pending flag before doing so.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.ll_goback:
                // Opened from a message, the back button starts MainActivity before finishing;
                // unlike dispatchKeyEvent, it does not check whether one exists.
                if (action != null) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;

            case R.id.iv_top:
                scrollView.scrollTo(0, 0);
                break;
            case R.id.ll_online:
            	if(loginState.equals("1")) {
            		   // The stored publisherId is the logged-in user's own; a match with the
            		   // product's publisher means chatting with oneself.
            		   if (SharedPrefs.get(this, "publisherId", "").equals(publisherId))
                           Toast.makeText(this, "不能跟自己聊天！", Toast.LENGTH_SHORT).show();
                       else {
                           // Booking is sent first, without waiting for its reply, then the chat
                           // opens with the product details attached.
                           bookProduct();
                           intent = new Intent(this, ChatActivity.class);
                           intent.putExtra("userId", chatUserId);
                           intent.putExtra("userName", publisherNameView.getText());
                           intent.putExtra("userHead", userHead);
                           intent.putExtra("publisherId", publisherId);
                           intent.putExtra("selfHead", SharedPrefs.get(this, "headIcon", ""));
                           intent.putExtra("productId", productId);
                           intent.putExtra("productName", productName);
                           intent.putExtra("productDesc", productDescView.getText().toString());
                           intent.putExtra("productImg", productImage);
                           intent.putExtra("isFromProduct", true);
                           startActivity(intent);
                       }
            	} else {
            		pendingChat = true;
            		startActivity(new Intent(this, LoginActivity.class));
            	}
             
                break;

            case R.id.ll_call:
            	if(loginState.equals("1")) {
            		if (SharedPrefs.get(this, "publisherId", "").equals(publisherId))
                        Toast.makeText(this, "不能预约自己！", Toast.LENGTH_SHORT).show();
                    else {
                        // With no phone number the tap does nothing. Otherwise a confirm dialog
                        // opens under request code 2, and onActivityResult dials if it is
                        // confirmed.
                        if (!phone.equals("")) {
                            String msg = "确定拨打\n" + phone;
                            startActivityForResult(new Intent(this, AlertDialog.class)
                                            .putExtra("titleIsCancel", true)
                                            .putExtra("msg", msg)
                                            .putExtra("cancel", true),
                                    2);
                        }

                    }
            	} else {
            		startActivity(new Intent(this, LoginActivity.class));
            	}
              
                break;

            case R.id.btn_comment_integral:
            	if(loginState.equals("1")) {
            		// The "1" hasComment value blocks a second review; the rl_sofa case below
            		// repeats the same three checks.
            		if (hasComment.equals("1")) Toast.makeText(this, "你已经评论过该发布者的产品了", Toast.LENGTH_SHORT).show();
                    else if (SharedPrefs.get(this, "publisherId", "").equals(publisherId))
                        Toast.makeText(this, "不能评论自己！", Toast.LENGTH_SHORT).show();
                    else {
                        intent = new Intent(this, UserCommentActivity.class);
                        intent.putExtra("publisherId", publisherId);
                        startActivity(intent);
                    }
            	} else {
            		pendingComment = true;
            		startActivity(new Intent(this, LoginActivity.class));
            	}
            
                break;

            case R.id.ll_share:
                if (shareImage.equals("") || shareImage.equals("null")) {
                    Toast.makeText(this, "数据在加载中，请稍等...", Toast.LENGTH_SHORT).show();
                } else {
                    // The share image sits next to the normal one, with "_share" before the
                    // extension. Example: "a.jpg" becomes backupApiBaseUrl + "a_share.jpg". The name
                    // needs at least one dot, otherwise split[1] is out of range.
                    String[] split = shareImage.split("\\.");
                    StringBuffer sb = new StringBuffer().append(split[0]).append("_share.").append(split[1]);
                    String shareUrl = ServerUrls.backupApiBaseUrl + sb.toString();
                    String targetUrl = ServerUrls.mobileSiteUrl + "product_con.html?productId=" + productId;
                    ShareUtil.shareType = "0";
                    ShareUtil.share(this, productNameView.getText().toString(), "", productDescView.getText().toString(), shareUrl, targetUrl, "0", false);
                }
                break;

            case R.id.ll_comment:
            case R.id.ll_reply:
                resetViewHeight(view);
                break;

            case R.id.ll_moreComment:
                intent = new Intent(this, MoreCommentActivity.class);
                intent.putExtra("hasComment", hasComment);
                intent.putExtra("publisherId", publisherId);
                startActivity(intent);
                break;

            case R.id.rl_sofa:
                if(loginState.equals("1")) {
                    if (hasComment.equals("1")) Toast.makeText(this, "你已经评论过该发布者的产品了", Toast.LENGTH_SHORT).show();
                    else if (SharedPrefs.get(this, "publisherId", "").equals(publisherId))
                        Toast.makeText(this, "不能评论自己！", Toast.LENGTH_SHORT).show();
                    else {
                        intent = new Intent(this, UserCommentActivity.class);
                        intent.putExtra("publisherId", publisherId);
                        startActivity(intent);
                    }
                }
                else {
                    pendingComment = true;
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;

            case R.id.ll_publisher:
                intent = new Intent(this, PublisherActivity.class);
                intent.putExtra("publisherId", publisherId);
                startActivity(intent);
                break;

            case R.id.iv_head_collect:
                // Both header icons flip the visible state at once, and toggleCollect then sends
                // the change, or undoes it through updateCollectState when logged out.
                if (System.currentTimeMillis() - lastCollectClick > 2000) {
                    lastCollectClick = System.currentTimeMillis();
                    headCollectIcon.setVisibility(View.GONE);
                    headNoCollectIcon.setVisibility(View.VISIBLE);
                    toggleCollect();
                }
                break;
            case R.id.iv_head_nocollect:
                if (System.currentTimeMillis() - lastCollectClick > 2000) {
                    lastCollectClick = System.currentTimeMillis();
                    headNoCollectIcon.setVisibility(View.GONE);
                    headCollectIcon.setVisibility(View.VISIBLE);
                    toggleCollect();
                }
                break;

            case R.id.iv_vip:
                MyApplication.openVipPage(this);
                break;

            case R.id.ll_praise:
                if(loginState.equals("1")) {
                    // Praise taps are debounced to one per second, separately from the collect
                    // taps.
                    if (System.currentTimeMillis() - lastPraiseClick > 1000) {
                        lastPraiseClick = System.currentTimeMillis();

                        try {
                            // The local count is updated at once; the server request runs in
                            // finally in every branch.
                            int praiseCount = Integer.parseInt(praiseCountView.getText().toString().trim());

                            if (praised == false) {
                                praised = true;
                                praiseIcon.setImageResource(R.drawable.icon_like);
                                // Example: 9999 + 1 shows "1万" and sets praiseOverflow. That text
                                // no longer parses, so later taps take the catch branch.
                                if (praiseCount + 1 == 10000) {
                                    praiseCountView.setText("1万");
                                    praiseOverflow = true;
                                } else {
                                    praiseCountView.setText((praiseCount + 1) + "");
                                }
                            } else {
                                praised = false;
                                praiseIcon.setImageResource(R.drawable.icon_praise);
                                praiseCountView.setText((praiseCount - 1) + "");
                            }
                        } catch (NumberFormatException e) {
                            // Non-numeric count text only toggles the icon. Un-praising from the
                            // overflow state restores "9999", the count before it reached 10000.
                            if (praised == false) {
                                praised = true;
                                praiseIcon.setImageResource(R.drawable.icon_like);
                            } else {
                                praised = false;
                                praiseIcon.setImageResource(R.drawable.icon_praise);
                                if (praiseOverflow) {
                                    praiseOverflow = false;
                                    praiseCountView.setText("9999");
                                }
                            }
                        } finally {
                            praiseProduct(loginUserId, productId);
                        }
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;

            case R.id.ll_collect:
                if (System.currentTimeMillis() - lastCollectClick > 2000) {
                    lastCollectClick = System.currentTimeMillis();
                    collectLayout.setVisibility(View.GONE);
                    noCollectLayout.setVisibility(View.VISIBLE);
                    toggleCollect();
                }
                break;

            case R.id.ll_nocollect:
                if (System.currentTimeMillis() - lastCollectClick > 2000) {
                    lastCollectClick = System.currentTimeMillis();
                    noCollectLayout.setVisibility(View.GONE);
                    collectLayout.setVisibility(View.VISIBLE);
                    toggleCollect();
                }
                break;

            case R.id.imglocation:
                Intent intent1 = new Intent(ProductDetailActivity.this,
                        RoutePlanDemo.class);
                intent1.putExtra("company", productName);
                intent1.putExtra("companyAddress", companyAddress);
                intent1.putExtra("latlog", location);
                startActivity(intent1);
                break;
            case R.id.tv_delete_comment:
                // Only one delete dialog can be pending, and the tapped row's position is kept for
                // deleteComment.
                if(!deleting) {
                    deleting = true;
                    selectedPosition = Integer.parseInt(view.getTag().toString());
                    intent = new Intent(this, AlertDialog.class)
                            .putExtra("titleIsCancel", true)
                            .putExtra("msg", "你确定要删除该评论?")
                            .putExtra("cancel", true);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_report_comment:
                // The popup opens only for a logged-in user, after the reported row's position is
                // stored.
                if (loginState.equals("1")) {
                    selectedPosition = Integer.parseInt(view.getTag().toString());
                    showReportPopup(); // 举报评论
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    // 用户预约产品
    final void bookProduct() {
        // Tells the server the user booked this product, using the userId in preferences;
        // BookingResponseHandler handles the reply. It is called both before chatting and after a
        // confirmed call.
        RequestParams params = new RequestParams();
        params.put("userId", SharedPrefs.get(this, "userId", ""));
        params.put("productId", productId);
        String url = ServerUrls.apiBaseUrl + "Product/BookProduct";
        new AsyncHttpClient().get(url, params, new BookingResponseHandler(this));
    }

    /**
     * Clears any earlier report choice and shows the shared report view in a full-screen popup
     * anchored below the back button.
     */
    private void showReportPopup() {
        reportAdapter.clearSelection();
        reportAdapter.notifyDataSetChanged();
        reportPopup = new PopupWindow(reportView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        reportPopup.setOutsideTouchable(true);
        reportPopup.setTouchable(true);
        reportPopup.setAnimationStyle(R.style.Animations_PopDownMenu_BottomIn);
        reportPopup.showAsDropDown(goBackLayout);
    }

    /**
     * Request 1 is the delete confirmation and request 2 the call confirmation. Other request
     * codes are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    deleteComment();
                }
                deleting = false;
                // Returning from the dialog resumes this activity; skipRefresh stops that resume
                // from reloading over the delete in progress.
                skipRefresh = true;
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Dials the publisher's number at once with ACTION_CALL, then records a
                    // booking.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    bookProduct(); // 预约产品
                }
                break;
        }
    }

    /**
     * Shows the progress dialog and posts a delete for the comment at selectedPosition.
     * RefreshResponseHandler handles the reply.
     */
    private void deleteComment() {
        progressDialog.setMessage("正在删除...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Comment comment = commentAdapter.getComment(selectedPosition);
        RequestParams params = new RequestParams();
        params.put("commentId", comment.getId());
        params.put("publisherId", publisherId);
        String url = ServerUrls.apiBaseUrl + "Comment/DoDeleteComment";
        new AsyncHttpClient().post(url, params, new RefreshResponseHandler(this));
    }

    /**
     * Posts a report for the comment at selectedPosition and shows progress until
     * ReportResponseHandler replies.
     */
    protected void reportComment() {
        progressDialog.setMessage("正在处理...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("commentId", commentAdapter.getComment(selectedPosition).getId());
        params.put("reportUserId", loginUserId);
        // Only the first selected type is sent, so at least one type must be selected before this
        // runs.
        params.put("reportType", reportAdapter.getSelectedItems().get(0));
        String url = ServerUrls.apiBaseUrl + "Comment/DoReportComment";
        new AsyncHttpClient().post(url, params, new ReportResponseHandler(this));
    }

    // 点赞产品
    private void praiseProduct(String userId, String productId) {
        // Sends the praise toggle for this user and product. The server decides the new state, and
        // PraiseResponseHandler receives the reply.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("productId", productId);
        String url = ServerUrls.apiBaseUrl + "Product/PraiseProduct";
        new AsyncHttpClient().get(url, params, new PraiseResponseHandler(this));
    }

    // 收藏产品
    private void toggleCollect() {
        // The caller has already flipped the toggle views. When logged out, updateCollectState
        // puts them back to collectState before login opens.
        if (loginState.equals("1")) {
            RequestParams params = new RequestParams();
            params.put("userId", loginUserId);
            params.put("productId", this.productId);
            String url = ServerUrls.apiBaseUrl + "Index/CollectProduct";
            new AsyncHttpClient().post(url, params, new CollectResponseHandler(this));
        } else {
            updateCollectState();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Sets both the body and the header toggle pairs from collectState, so both show the same
     * state.
     */
    final void updateCollectState() {
        if (collectState.equals("1")) {
            collectLayout.setVisibility(View.VISIBLE);
            headCollectIcon.setVisibility(View.VISIBLE);
            noCollectLayout.setVisibility(View.GONE);
            headNoCollectIcon.setVisibility(View.GONE);
        } else {
            collectLayout.setVisibility(View.GONE);
            headCollectIcon.setVisibility(View.GONE);
            noCollectLayout.setVisibility(View.VISIBLE);
            headNoCollectIcon.setVisibility(View.VISIBLE);
        }
    }

    // 计算文字高度
    final int measureTextHeight(String text, int textSize, int width, int maxline) {
        // Measures text in a throwaway TextView styled like a comment row (given sp size, 1.2 line
        // spacing) and wrapped at most at the given width. It returns the height in pixels.
        TextView textView = new TextView(this);
        textView.setText(text);
        // Only 2 clamps the lines; any other maxline measures the full text.
        if (maxline == 2)
            textView.setMaxLines(2);
        textView.setLineSpacing(0, 1.2f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        int height = textView.getMeasuredHeight();
        return height;
    }

    /**
     * Sets the list height to the sum of all row heights, so the list shows every row inside the
     * page's scroll view. Each row's text height is swapped for a computed one.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View mView = listAdapter.getView(i, null, listView);
            // measure(0, 0) is UNSPECIFIED in both directions, so the text views come back
            // single-line; their heights are removed below and replaced with wrapped ones.
            mView.measure(0, 0);
            TextView textView = (TextView) mView.findViewById(R.id.tv_comment);
            TextView textView2 = (TextView) mView.findViewById(R.id.tv_reply);
            int measureHeight2 = measureTextHeight(textView.getText().toString(), 14, contentWidth, 100);
            int measureHeight4 = measureTextHeight(textView2.getText().toString(), 14, contentWidth, 100);
            int measureHeight1 = measureTextHeight(textView.getText().toString(), 14, contentWidth, 2);
            int measureHeight3 = measureTextHeight(textView2.getText().toString(), 14, contentWidth, 2);
            int delHeight = 0;
            // A cleared visible flag means expanded, measured at full length; otherwise the
            // comment is counted at its two-line height.
            if (!commentAdapter.getComment(i).isCommentVisible())
                delHeight = mView.getMeasuredHeight() - textView.getMeasuredHeight() + measureHeight2;
            else
                delHeight = mView.getMeasuredHeight() - textView.getMeasuredHeight() + measureHeight1;
            // Rows whose reply content is null skip the reply correction and keep the row's own
            // measured height for it.
            if (commentAdapter.getComment(i).getReplycontent() != null) {
                if (!commentAdapter.getComment(i).isReplyVisible())
                    delHeight = delHeight - textView2.getMeasuredHeight()
                            + measureHeight4;
                else
                    delHeight = delHeight - textView2.getMeasuredHeight()
                            + measureHeight3;
            }
            totalHeight += delHeight;
        }
        // Example: rows summing to 600px, 5 rows and a 1px divider give 600 + 1 * (5 - 1) = 604.
        listHeight = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = listHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Reloads login state, then reloads the product on every resume unless skipRefresh is set. The
     * first load uses the loading view and later loads use the progress dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume, so a return from LoginActivity sees the new state before any click
        // handler runs.
        loginState = SharedPrefs.get(this, "isLogin", "");
        moreCommentLayout.setVisibility(View.VISIBLE);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            if (firstLoad) loadingView.setLoadingStatus(1);
            else progressDialog.dismiss();
        } else {
            if (!skipRefresh) {
                if (!firstLoad) {
                    showLoading = true;
                    progressDialog.setMessage("正在刷新");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    loadProductDetail();
                } else {
                    showLoading = true;
                    loadingView.setLoadingStatus(0);
                    loadProductDetail();
                }
            }
            // skipRefresh covers one resume only; it is cleared here even when the load was
            // skipped.
            skipRefresh = false;
        }
    }

    /**
     * The location client is stopped in onPause, onStop and onDestroy, so it is stopped whenever
     * the activity leaves the foreground.
     */
    @Override
    protected void onStop() {
        if (locationClient != null)
            locationClient.stop();
        super.onStop();
    }

    /**
     * Removes this activity from the application's activity list, stops the location client and
     * removes the listener before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        if (locationClient != null)
            locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (locationClient != null)
            locationClient.stop();
        super.onPause();
    }

    /**
     * Handles back on key down only, so the matching key up is not handled twice. Other keys pass
     * through to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An activity opened from a message starts MainActivity only when no MainActivity
            // instance exists, so the user has somewhere to return to.
            if (action != null && MainActivity.instance == null)
                startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // 初始化LocationClientOption类
    final void initLocationOption() {
        // Asks for high-accuracy fixes in bd09ll coordinates every 1000 ms, with address details.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    /**
     * Receives location fixes, stores the user's coordinates and shows the distance to the
     * product.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client stops on the first fix, so the 1000 ms scan span produces one update per
            // start.
            locationClient.stop();
            if (location.getCity() != null) {
                // Fixes with no city are ignored. Otherwise the coordinates are kept as
                // "longitude,latitude", the same order as the product location.
                currentLocation = location.getLongitude() + "," + location.getLatitude();
                if (!ProductDetailActivity.this.location.contains(",")) {
                    distanceView.setVisibility(View.GONE);
                    distanceIcon.setVisibility(View.GONE);
                    return;
                }
                // The product string is "longitude,latitude", so index 1 is read as latitude and
                // index 0 as longitude for LatLng.
                LatLng target = new LatLng(Double.parseDouble(ProductDetailActivity.this.location.split(",")[1]), Double.parseDouble(ProductDetailActivity.this.location.split(",")[0]));
                double distance = DistanceUtil.getDistance(
                        new LatLng(location.getLatitude(), location
                                .getLongitude()), target);
                // Under 1000 meters the whole meter count is shown. The last branch is reached
                // only when distance is NaN, since every number below 1000 is caught first.
                if (distance < 1000) {
                    distanceView.setText((int) distance + "米以内");
                } else if (distance > 0) {
                    // Kilometers round up by integer division plus one. Example: 2500m gives 2 + 1
                    // = 3; an exact 3000m gives 4.
                    distanceView.setText((int) distance / 1000 + 1 + "公里以内");
                } else {
                    distanceView.setVisibility(View.GONE);
                    distanceIcon.setVisibility(View.GONE);
                }
            }
        }
    }

}
