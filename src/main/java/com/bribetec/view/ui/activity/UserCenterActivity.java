/*
 * Shows the personal-center screen: the profile header, a scroll-driven title bar fade and a grid
 * of entries that open other screens. initViews binds the views and routes every click to onClick.
 * There, many entries are gated on login (an empty "isLogin" preference means logged out) and some
 * also on publisher status (a non-empty "publisherId"). onResume runs on every return to the
 * screen. It either resets the header to the logged-out state or calls loadUserInfo. loadUserInfo
 * fetches the user's data with a GET and may show a one-time rating prompt.
 */
package com.bribetec.view.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.bribetec.view.widget.MyScrollView;

/**
 * 个人中心：包括个人基本信息查看
 */
public class UserCenterActivity extends BaseActivity implements
        MyScrollView.ScrollViewListener, View.OnClickListener {

    /** 最上部背景布局 */
    private RelativeLayout backgroundLayout;

    /** 头部信息背景布局 */
    private RelativeLayout headLayout;
    /** 自定义布局 */
    private RelativeLayout topLayout;
    /** 优惠卷布局 */
    private LinearLayout couponLayout;
    /** 自定义滚动视图 */
    private MyScrollView scrollView;
    /** 设置按钮 */
    private ImageView settingIcon;
    /** 头像 */
    ImageView headImage;
    TextView scoreText, noticeText;
    TextView couponText;

    private LinearLayout integralLayout, materialLayout, focusLayout,
            aboutLayout, legalLayout, browseLayout, spreadLayout;

    private LinearLayout publisherLayout, publisherLayout2;
    private LinearLayout commentLayout;
    ImageView commentIcon, sexIcon, vipIcon;

    /** 昵称 */
    TextView nicknameText;

    private RelativeLayout financeLayout, questionnaireLayout;

    /**
     * Height of the header background in pixels, derived from screen width; onScrolled also uses
     * it as the scroll distance over which the title bar becomes opaque.
     */
    private int headHeight;

    ProgressDialog progressDialog;

    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;

    private LinearLayout checkLayout;

    /**
     * Set true the first time loadUserInfo shows its dialog and not cleared in this class, so
     * later resumes reload data without a dialog.
     */
    private boolean loadingShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);

        MyApplication.getInstance().addActivity(this);

        /** 图片下载设置 */
        imageOptions = MyApplication.getHeadOptions();
        imageLoader = ImageLoader.getInstance();

        /** 初始化视图 */
        initViews();

        // The "UsercenterLead" preference defaults to true when absent, so the lead event is sent
        // to MainActivity's static instance on first visit.
        if(SharedPrefs.get(this,"UsercenterLead",true)){
            MainActivity.instance.handleLeadEvent("UsercenterLead");
        }
    }

    @Override
    protected void inject(ComponentInjector componentInjector) {
        componentInjector.inject(this);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // 适配
        headHeight = (int) (MyApplication.screenWidth / 1.45);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_usercenter_bg);
        // 设置背景的宽、高均是通过宽实现
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backgroundLayout
                .getLayoutParams();
        // The height comes from the width: screenWidth / 1.45, truncated, so a 1080 px wide screen
        // gives 744. The cast requires rl_usercenter_bg to sit inside a LinearLayout.
        layoutParams.height = headHeight;

        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        headLayout.setOnClickListener(this);

        topLayout = (RelativeLayout) findViewById(R.id.rl_top);

        couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
        couponLayout.setOnClickListener(this);

        /** 获取自定义屏幕滚动视图实例 */
        scrollView = (MyScrollView) findViewById(R.id.mScrollView);
        // This activity receives scroll positions through onScrolled to drive the title bar fade.
        scrollView.setScrollViewListener(this);

        /** 初始化设置按钮 */
        settingIcon = (ImageView) findViewById(R.id.iv_set);
        /** 头像 */
        headImage = (ImageView) findViewById(R.id.iv_head);
        headImage.setTag(" ");
        settingIcon.setOnClickListener(this);

        scoreText = (TextView) findViewById(R.id.tv_score);
        couponText = (TextView) findViewById(R.id.tv_coupon);

        /** 初始化积分商城布局 */
        integralLayout = (LinearLayout) findViewById(R.id.ll_integral);
        integralLayout.setOnClickListener(this);

        /** 初始化我的发布布局 */
        materialLayout = (LinearLayout) findViewById(R.id.ll_material);
        materialLayout.setOnClickListener(this);

        /** 初始化我关注的布局 */
        focusLayout = (LinearLayout) findViewById(R.id.ll_focuse);
        focusLayout.setOnClickListener(this);

        /** 初始化便民工具布局 */
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        aboutLayout.setOnClickListener(this);

        /** 初始化信息资讯布局 */
        financeLayout = (RelativeLayout) findViewById(R.id.rl_finance_information);
        financeLayout.setOnClickListener(this);

        questionnaireLayout = (RelativeLayout) findViewById(R.id.rl_questionnaire);
        questionnaireLayout.setOnClickListener(this);

        /** 初始化法律咨询布局 */
        legalLayout = (LinearLayout) findViewById(R.id.ll_legal_consulting);
        legalLayout.setOnClickListener(this);

        /** 初始化我的浏览布局 */
        browseLayout = (LinearLayout) findViewById(R.id.ll_browse);
        browseLayout.setOnClickListener(this);

        /** 初始化推广码布局 */
        spreadLayout = (LinearLayout) findViewById(R.id.ll_spread);
        spreadLayout.setOnClickListener(this);

        /** 初始化评论 */
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        commentLayout.setOnClickListener(this);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);

        /** 昵称 */
        nicknameText = (TextView) findViewById(R.id.tv_nickname);

        /** 性别 */
        sexIcon = (ImageView) findViewById(R.id.iv_sex);

        /** VIP */
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        // The VIP icon is clickable; onClick chooses between the pay screen and an introduction
        // page based on the "isVip" preference.
        vipIcon.setOnClickListener(this);

        /** 签到 */
        checkLayout = (LinearLayout) findViewById(R.id.ll_check);
        checkLayout.setOnClickListener(this);

        publisherLayout = (LinearLayout) findViewById(R.id.ll_publisher);
        publisherLayout2 = (LinearLayout) findViewById(R.id.ll_publisher2);
        noticeText = (TextView) findViewById(R.id.tv_notice);

        /** 判断是普通用户还是发布者，普通用户不显示我的推广码等内容 */
        if (SharedPrefs.get(UserCenterActivity.this,
                "isLogin", "").equals("1")) {
            // Here the publisher rows need isLogin to be exactly "1" and a publisherId. onResume
            // runs right after onCreate and re-decides their visibility from publisherId alone.
            if (!SharedPrefs
                    .get(UserCenterActivity.this, "publisherId", "")
                    .equals("")) {
                publisherLayout.setVisibility(View.VISIBLE);
                publisherLayout2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 顶部栏自定义滚动视图,头部偏移渐变
     */
    @Override
    public void onScrolled(MyScrollView scrollView, int x, int y, int oldX,
                           int oldY) {

        // Alpha grows with the scroll offset. With headHeight 744 and y = 372, ceil(0.5 × 255) =
        // 128. Any y of 744 or more is clamped to 255, which is fully opaque.
        if (y > 0) {
            int alpha = (int) Math.ceil(y / (float)headHeight * 255);
            topLayout.setBackgroundColor(Color.argb(alpha > 255 ? 255 : alpha, 52, 1, 204));
        } else {
            // At the top, or on overscroll to y ≤ 0, the bar is fully transparent so the header
            // background shows through.
            topLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_comment:
                // Logged-out means isLogin is "". Any other value counts as logged in here, which
                // is looser than the "1" test in initViews.
                if (SharedPrefs.get(UserCenterActivity.this,
                        "isLogin", "").equals("")) {
                    startActivity(new Intent(UserCenterActivity.this,
                            LoginActivity.class));
                } else {
                    // Logged-in users without a publisherId get the complete-profile dialog
                    // instead of the comments screen.
                    if (!SharedPrefs.get(UserCenterActivity.this, "publisherId", "").equals("")) {
                        // The comment icon is hidden before the comments screen opens and is not
                        // shown again by this class.
                        commentIcon.setVisibility(View.GONE);
                        Intent intent = new Intent(UserCenterActivity.this, MoreCommentActivity.class);
                        intent.putExtra("from", "UserCenter");
                        startActivity(intent);
                    } else {
                        showCompleteProfileDialog();
                    }
                }
                break;
            case R.id.iv_vip:
                String isVip = SharedPrefs.get(UserCenterActivity.this,
                        "isVip", "");
                // Only "1" and "2" open the payment screen; any other value, including the ""
                // default, opens the VIP introduction web page.
                if (isVip.equals("1") || isVip.equals("2")) {
                    startActivity(new Intent(UserCenterActivity.this,
                            VipPayActivity.class));
                } else {
                    /** VIP介绍 */
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url",ServerUrls.aboutPayUrl);
                    intent.putExtra("titleName",
                            "VIP介绍");
                    startActivity(intent);
                }

                break;
            case R.id.ll_about:
                /** 便民工具 */
                Intent aboutIntent = new Intent(this, WebViewActivity.class);
                // Opens the mobile site's tools page in the in-app web view, with isapp=1 added to
                // the query string.
                aboutIntent.putExtra(
                        "url",
                        ServerUrls.mobileSiteUrl+ "tools.html?isapp=1");
                aboutIntent.putExtra("titleName",
                        "便民工具");
                startActivity(aboutIntent);
                break;
            case R.id.rl_head:
                if (SharedPrefs.get(UserCenterActivity.this,
                        "isLogin", "").equals("")) {
                    startActivity(new Intent(UserCenterActivity.this,
                            LoginActivity.class));
                } else {
                    Intent intent = new Intent(UserCenterActivity.this,
                            UserDataActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_integral:// 积分商城
                startActivity(new Intent(UserCenterActivity.this,
                        IntegralStoreActivity.class));
                break;
            case R.id.ll_coupon:// 优惠券
                if (SharedPrefs.get(UserCenterActivity.this,
                        "isLogin", "").equals("")) {
                    // Unlike head and spread, the coupon, check-in, browse and focus entries pass
                    // an "action" extra to LoginActivity naming the feature the user tapped.
                    startActivity(new Intent(UserCenterActivity.this,
                            LoginActivity.class).putExtra("action", "coupon"));
                } else {

                    startActivity(new Intent(UserCenterActivity.this,
                            CouponActivity.class));

                }
                break;

            case R.id.ll_check:// 签到
                if (SharedPrefs.get(UserCenterActivity.this,
                        "isLogin", "").equals("")) {
                    startActivity(new Intent(UserCenterActivity.this,
                            LoginActivity.class).putExtra("action", "task"));
                } else {

                    startActivity(new Intent(UserCenterActivity.this,
                            TaskCenterActivity.class));

                }
                break;

            case R.id.ll_spread:// 推广码
                if (SharedPrefs.get(UserCenterActivity.this,
                        "isLogin", "").equals("")) {
                    startActivity(new Intent(UserCenterActivity.this,
                            LoginActivity.class));
                } else {
                    // Needs both login and a publisherId; otherwise it falls back to the login
                    // screen or the complete-profile dialog, the same gate as comments and
                    // material.
                    if (!SharedPrefs
                            .get(UserCenterActivity.this, "publisherId", "")
                            .equals("")) {
                        Intent intent = new Intent(UserCenterActivity.this,
                                MySpreadActivity.class);
                        intent.putExtra("action", "usercenter");
                        startActivity(intent);
                    } else {
                        showCompleteProfileDialog();
                    }
                }
                break;
            case R.id.rl_finance_information:
                /** 信息资讯 */
                startActivity(new Intent(UserCenterActivity.this,
                        InformationActivity.class));
                break;
            case R.id.rl_questionnaire:
                /** 金融调查 */
                startActivity(new Intent(UserCenterActivity.this,
                        FinanceQuestionnaireActivity.class));
                break;
            case R.id.ll_browse:
                /** 我的浏览 */
                if (SharedPrefs.get(UserCenterActivity.this,
                        "isLogin", "").equals("")) {
                    startActivity(new Intent(UserCenterActivity.this,
                            LoginActivity.class).putExtra("action",
                            "MyBrowse"));
                } else {
                    startActivity(new Intent(UserCenterActivity.this,
                            MyBrowse.class));
                }

                break;
            case R.id.ll_focuse:
                /** 我的关注 */
                if (SharedPrefs.get(UserCenterActivity.this,
                        "isLogin", "").equals("")) {
                    startActivity(new Intent(UserCenterActivity.this,
                            LoginActivity.class).putExtra("action",
                            "MyAttention"));
                } else {
                    startActivity(new Intent(UserCenterActivity.this,
                            MyAttentionActivity.class));
                }
                break;
            case R.id.ll_legal_consulting:
                /** 法律资讯 */
                startActivity(new Intent(UserCenterActivity.this,
                        LegalConsultingActivity.class));
                break;
            case R.id.ll_material:
                /** 发布管理 */
                if (SharedPrefs.get(UserCenterActivity.this,
                        "isLogin", "").equals("")) {
                    startActivity(new Intent(UserCenterActivity.this,
                            LoginActivity.class));
                } else {
                    // Publisher management opens only with a publisherId; logged-in non-publishers
                    // get the complete-profile dialog.
                    if (!SharedPrefs
                            .get(UserCenterActivity.this, "publisherId",
                                    "").equals("")) {
                        /** 去查看发布管理的内容 */
                        startActivity(new Intent(UserCenterActivity.this,
                                PublisherMaterial.class));
                    } else {

                        /** 显示提示 */
                        showCompleteProfileDialog();
                    }
                }
                break;
            case R.id.iv_set:// 设置
                Intent intent = new Intent(UserCenterActivity.this,
                        SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When logged out, the header is reset on each resume: score and coupon hidden, default
        // avatar, "注册/登录" label, and sex and VIP icons hidden.
        if (SharedPrefs.get(UserCenterActivity.this,
                "isLogin", "").equals("")) {
            couponText.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
            headImage.setImageResource(R.drawable.head_default);
            // The tag changes from the " " set in initViews to "" whenever the logged-out state is
            // applied.
            headImage.setTag("");
            nicknameText.setText("注册/登录");
            sexIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);

        } else {
            loadUserInfo();
        }
        // Publisher rows are recomputed on every resume, so gaining or losing a publisherId
        // elsewhere shows here on return.
        if (!SharedPrefs.get(this, "publisherId", "").equals("")) {
            publisherLayout.setVisibility(View.VISIBLE);
            publisherLayout2.setVisibility(View.VISIBLE);
        } else {
            publisherLayout.setVisibility(View.GONE);
            publisherLayout2.setVisibility(View.GONE);
        }

    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The dialog is built only on the first load; its cancel listener is handed this activity.
        if (!loadingShown) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog
                    .setOnCancelListener(new UserCenterCancelListener(
                            UserCenterActivity.this));
            progressDialog.setMessage("正在加载个人数据...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            loadingShown = true;

        }
        // A missing userId is sent as an empty string; the request is still made.
        String userId = SharedPrefs
                .get(UserCenterActivity.this, "userId", "");
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        String url = ServerUrls.apiBaseUrl+ "User/GetPersonalCenterUserInfo";
        // The response is handled by UserCenterResponseHandler, given this activity; nothing in
        // this method dismisses the progress dialog.
        new AsyncHttpClient().get(url, params,
                new UserCenterResponseHandler(UserCenterActivity.this));


        // The flag is set to "0" before the dialog is shown, so the prompt appears once each time
        // the preference is set to "1".
        if(SharedPrefs.get(this,"isShowParise","").equals("1")){
            SharedPrefs.put(this,"isShowParise","0");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\n为我点个赞吧？");
            builder.setPositiveButton("马上吐槽", new RateAppClickListener(this));
            builder.setNegativeButton("残忍拒绝", new RateAppDismissListener(this));
            builder.create().show();
        }
    }


    /**
     * Public, and reached from the comment, spread and material entries whenever the user has no
     * publisherId; the two buttons are wired to listeners given this activity.
     */
    public void showCompleteProfileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserCenterActivity.this);
        builder.setTitle("系统提示");
        builder.setMessage("您还没有成为发布者，请先完善资料");
        builder.setPositiveButton("确定", new OpenPublisherMaterialListener(this));

        builder.setNegativeButton("取消", new UserCenterCloseListener(this));

        builder.create().show();
    }

}
