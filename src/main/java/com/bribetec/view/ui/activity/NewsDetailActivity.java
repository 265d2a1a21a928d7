/*
 * Shows one news article chosen by the "newsId" extra. onResume re-reads the login flag, shows a
 * loading state, and calls loadNewsDetail, which sends a GET to News/GetAppNewsDetail. On the
 * first load that state is a full-screen LoadingView; after that it is a ProgressDialog.
 * showDetail fills the title, time, view count, favourite icons, two ad images, comments, related
 * news and the WebView HTML from a detail JSON object, and does so only while loadPending is true.
 * The favourite buttons post to News/CollectNews when logged in and otherwise open the login
 * screen. The share buttons hand the loaded title, description, image and an article link to
 * ShareHelper.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Comment;
import com.bribetec.view.models.Information;
import com.bribetec.view.models.InformationList;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ImageViewer;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.ShareHelper;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.ListDialog;
import com.bribetec.view.widget.ListViewUnScroll;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.MyScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, MyScrollView.ScrollViewListener {
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * Filled by showDetail and read by shareToPlatform; stays empty until a detail has been shown.
     */
    private String newsDesc = "";
    private ShareHelper shareHelper;
    private ImageView ad2Image;
    private ImageView collectImage1;
    private ImageView collectImage2;
    private TextView titleView;
    private TextView timeView;
    private TextView viewCountView;

    private String fromAction;
    /**
     * Stays "" unless the login flag is "1" when a load starts, and is sent as is in both
     * requests.
     */
    private String userId = "";
    private ImageView ad1Image;
    /**
     * onResume sets this true before each load, and showDetail returns at once while it is false.
     */
    protected boolean loadPending = true;
    ProgressDialog progressDialog;
    /**
     * Chooses which loading UI to show or dismiss: the LoadingView while true, the ProgressDialog
     * otherwise.
     */
    boolean firstLoad = true;
    WebView webView;
    /**
     * Set from "isCollect"; updateCollectState shows the selected icon only for "1".
     */
    String collectState;
    private ImageView topImage;
    private ListViewUnScroll commentList;
    private ListViewUnScroll newsList;
    private LinearLayout goBackLayout;
    private LinearLayout commentLayout;
    private LinearLayout newsLayout;
    private MyScrollView scrollView;

    private List<Comment> comments = new ArrayList<>();
    private List<Information> news = new ArrayList<>();

    private com.bribetec.view.adapter.CommentAdapter commentAdapter;
    com.bribetec.view.adapter.InformationAdapter newsAdapter;
    private String newsId;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private String loginState;
    private String newsImageUrl = "";

    private boolean hasShared = false;

    final Handler uiHandler = new NewsHeightHandler(this);
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_detail);
        MyApplication.getInstance().addActivity(this);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageOptions = MyApplication.getLoadingOptions();
        fromAction = getIntent().getStringExtra("action");
        if (fromAction != null) {
            // Same unread-count rule as the welcome screen: msg_type "0" lowers sysNewsCount,
            // anything else lowers localNewsCount.
            if(getIntent().getStringExtra("msg_type").equals("0")) {
                SharedPrefs.putInt(NewsDetailActivity.this, "sysNewsCount", SharedPrefs.getInt(NewsDetailActivity.this, "sysNewsCount", 0) - 1);
            } else {
                SharedPrefs.putInt(NewsDetailActivity.this, "localNewsCount", SharedPrefs.getInt(NewsDetailActivity.this, "localNewsCount", 0) - 1);
            }
        }

        // Used by the detail request, the comment page, the favourite request and the share link.
        newsId = getIntent().getStringExtra("newsId");
        shareHelper = new ShareHelper(this);
        bindViews();
        setupViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_goback: {      // 返回
                // When the screen was opened with an action, going back first starts MainActivity.
                if (fromAction != null) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            }
            case R.id.iv_top: {      // 返回到头部
                scrollView.scrollTo(0, 0);
                break;
            }
            case R.id.iv_comment: {  // 跳转到评论页
                Intent intent = new Intent(this, InformationCommentActivity.class);
                intent.putExtra("newsId", newsId);
                startActivity(intent);
                break;
            }
            case R.id.ll_comment1: { // 跳转到评论页
                Intent intent = new Intent(this, InformationCommentActivity.class);
                intent.putExtra("newsId", newsId);
                startActivity(intent);
                break;
            }
            case R.id.iv_collect1: { // 收藏
                collectNews();
                break;
            }
            case R.id.iv_collect2: { // 收藏
                collectNews();
                break;
            }
            case R.id.iv_ad1: {      // 详见广告
                // The tag, set in showDetail, has the form "targetType,targetId".
                ImageViewer.open(NewsDetailActivity.this, view.getTag().toString());
                break;
            }
            case R.id.iv_ad2: {      // 详见广告
                ImageViewer.open(NewsDetailActivity.this, view.getTag().toString());
                break;
            }
        }
    }

    final void loadNewsDetail() {
        // When this check fails, a toast is shown and the loading UI is stopped; no request is
        // sent.
        if (!com.easemob.chatuidemo.utils.a_2.a(this)) {
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            if (firstLoad) {
                loadingView.setLoadingStatus(1);
            } else {
                progressDialog.dismiss();
            }
            return;
        }

        // loginState is read in onResume, which runs before this call on every load path.
        if (loginState.equals("1")) {
            userId = SharedPrefs.getString(this, "userId", "");
        }

        com.loopj.android.http.RequestParams parameters = new com.loopj.android.http.RequestParams();
        parameters.put("newsId", newsId);
        parameters.put("userId", userId);
        // IndexCityId falls back to "" when it has not been stored.
        parameters.put("cityId", SharedPrefs.getString(this, "IndexCityId", ""));
        String url = ServerUrls.apiBaseUrl + "News/GetAppNewsDetail";
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        // Returns at once; the response goes to NewsDetailHandler.
        client.get(url, parameters, new NewsDetailHandler(this));
    }

    void showDetail(JSONObject detail) {
        if (!loadPending) {
            return;
        }

        try {
            // getString throws JSONException for a missing key, which jumps to the catch below and
            // leaves any fields already set in place.
            titleView.setText(detail.getString("newsTitle"));	// 标题
            timeView.setText(detail.getString("newsReleaseTime")); // 发布时间
            viewCountView.setText("浏览量：" + detail.getString("viewCount")); // 浏览量
            collectState = detail.getString("isCollect");   // 是否收藏
            newsDesc = detail.getString("newsDesc");
            newsImageUrl = detail.getString("newsImage");
            updateCollectState();               // 根据收藏状态更新收藏图标
            JSONObject ad = detail.getJSONObject("ad1"); // 详细信息页广告1
            // optString yields "" for a missing targetId, so the ad is hidden; otherwise the cover
            // is loaded from backupApiBaseUrl plus its path.
            if (ad.optString("targetId").equals("")) {
                ad1Image.setVisibility(View.GONE);
            } else {
                imageLoader.displayImage(ServerUrls.backupApiBaseUrl + ad.getString("cover"), ad1Image, imageOptions);
                // Example: targetType "2" and targetId "15" give the tag "2,15", which onClick
                // passes to ImageViewer.open.
                ad1Image.setTag(ad.getString("targetType") + "," + ad.getString("targetId"));
                ad1Image.setVisibility(View.VISIBLE);
            }

            ad = detail.getJSONObject("ad2"); // 详细信息页广告2
            if (ad.optString("targetId").equals("")) {
                ad2Image.setVisibility(View.GONE);
            } else {
                imageLoader.displayImage(ServerUrls.backupApiBaseUrl + ad.getString("cover"), ad2Image, imageOptions);
                ad2Image.setTag(ad.getString("targetType") + "," + ad.getString("targetId"));
                ad2Image.setVisibility(View.VISIBLE);
            }
            JSONArray array = detail.getJSONArray("comment"); // 评论
            JSONObject object;
            Comment comment;
            // Cleared before refilling, so a reload on resume replaces the comments instead of
            // appending to them.
            comments.clear();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    comment = new Comment();
                    comment.setHeadIcon(object.optString("commentUserHeadIcon"));    // 头像
                    comment.setName(object.optString("commentUserNickName"));        // 名字
                    comment.setCommentcontent(object.optString("commentContent"));   // 评论内容
                    comment.setCommentDate(object.optString("commentTime"));         // 评论时间
                    comment.setIsAnonymous(object.optString("isAnonymous"));
                    comments.add(comment);
                }
                // The comment section is shown only when at least one comment came back.
                commentLayout.setVisibility(View.VISIBLE);
            } else {
                commentLayout.setVisibility(View.GONE);
            }
            commentAdapter.setComments(comments);
            commentAdapter.notifyDataSetChanged();
            array = detail.getJSONArray("newsAbout"); // 相关新闻列表
            news.clear();
            String newsInfo;
            if (array.length() > 0) {
                newsAdapter.setPage(1);
                newsInfo = ServerUrls.backupApiBaseUrl;
                // Related items are parsed with backupApiBaseUrl as their base and passed straight
                // to the adapter; the news field is only cleared.
                newsAdapter.setItems(InformationList.parse(array, newsInfo).getInfolist());
                newsAdapter.notifyDataSetChanged();
                newsLayout.setVisibility(View.VISIBLE);
            } else {
                newsLayout.setVisibility(View.GONE);
            }

            // 解码失败时显示加载提示
            String content = "内容加载中...";
            try {
                // After URL-decoding, root-relative image sources are made absolute:
                // src="/img/a.png" becomes src=" plus backupApiBaseUrl plus img/a.png".
                content = URLDecoder.decode(detail.optString("newsContent"), "UTF-8").replace("src=\"/", "src=\"" + ServerUrls.backupApiBaseUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } finally {
                // The base URL is null, so relative links in the HTML work only through the
                // rewrite above.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On bad data: the LoadingView gets status 1 on a first load, otherwise the dialog is
            // dismissed; then an error toast is shown.
            if (firstLoad) {
                loadingView.setLoadingStatus(1);
                firstLoad = true;
            } else {
                progressDialog.dismiss();
                firstLoad = false;
            }

            Toast.makeText(NewsDetailActivity.this, com.bribetec.view.R.string.data_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void setupViews() {
        commentAdapter = new com.bribetec.view.adapter.CommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        // The comment list is disabled, so its rows don't react to taps here.
        commentList.setEnabled(false);

        newsAdapter = new com.bribetec.view.adapter.InformationAdapter(this, new ArrayList<Information>());
        newsList.setAdapter(newsAdapter);
        newsList.setOnItemClickListener(new RelatedNewsClickListener(this));

        // 进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new NewsDetailCancelListener(this));
        // JavaScript is enabled so scripts in the article HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setSaveEnabled(true);
        webView.setWebViewClient(new NewsWebViewClient(this));
    }
    public void bindViews() {
        ad1Image = (ImageView) findViewById(R.id.iv_ad1);
        ad1Image.setOnClickListener(this);
        LinearLayout.LayoutParams ad1ImageLp = (LinearLayout.LayoutParams) ad1Image.getLayoutParams();
        // Ad 1 is a third of the screen width tall: 1080 px wide gives 360 px.
        ad1ImageLp.height = MyApplication.screenWidth / 3;

        ad2Image = (ImageView) findViewById(R.id.iv_ad2);
        ad2Image.setOnClickListener(this);
        LinearLayout.LayoutParams ad2ImageLp = (LinearLayout.LayoutParams) ad2Image.getLayoutParams();
        // Example: width 1080 at density 3 gives (1080 - 60) / 1.96, which is 520 px.
        ad2ImageLp.height = (int) ((MyApplication.screenWidth - dp2px(this, 20)) / 1.96);

        // 返回
        goBackLayout = (LinearLayout)findViewById(R.id.ll_goback);
        goBackLayout.setOnClickListener(this);

        commentList = (ListViewUnScroll)findViewById(R.id.listComment);
        newsList = (ListViewUnScroll)findViewById(R.id.listNews);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new NewsRetryListener(this));

        // 评论
        commentLayout = (LinearLayout)findViewById(R.id.ll_comment);

        // 相关新闻
        newsLayout = (LinearLayout)findViewById(R.id.ll_news);

        collectImage1 = (ImageView)findViewById(R.id.iv_collect1);
        collectImage2 = (ImageView)findViewById(R.id.iv_collect2);
        collectImage1.setOnClickListener(this);
        collectImage2.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.tv_title);
        timeView = (TextView)findViewById(R.id.tv_time);
        viewCountView = (TextView)findViewById(R.id.tv_view); // 浏览量
        webView = (WebView)findViewById(R.id.info_webview);

        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.ll_comment1).setOnClickListener(this);

        topImage = (ImageView)findViewById(R.id.iv_top);
        topImage.setOnClickListener(this);
        scrollView = (MyScrollView)findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);
    }

    // dp 转 px
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 is 22.5 +
        // 0.5, which gives 23.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public void shareQQClick(View v) {
        String[] buttons = { "好友", "空间" };
        final ListDialog dialog = new ListDialog(this, "QQ分享", buttons);

        // NewsShareQQListener receives the dialog so it can act on the chosen button.
        dialog.setCallback(new NewsShareQQListener(this, dialog));
        dialog.show();
    }


    public void shareWXClick(View v) {
        String[] buttons = { "好友", "朋友圈" };
        final ListDialog dialog = new ListDialog(this, "微信分享", buttons);
        dialog.setCallback(new NewsShareWeChatListener(this, dialog));
        dialog.show();
    }

    public void shareWBClick(View v) {
        shareToPlatform("新浪微博");
    }

    void shareToPlatform(String platformAction) {
        // The link points to the mobile site's article page for this newsId; the title is the text
        // currently shown, so sharing before a load sends the layout's text.
        String link = ServerUrls.mobileSiteUrl + "article_con.html?newsId=" + newsId;
        shareHelper.share(platformAction, titleView.getText().toString(), newsDesc, ServerUrls.backupApiBaseUrl + newsImageUrl, link, "");
    }

    private void collectNews() {
        // Logged in: posts the favourite request with the userId from the last load. Otherwise it
        // refreshes the icons and opens login tagged "news_detail"; returning triggers onResume,
        // which reloads with the new login state.
        if (loginState.equals("1")) {
            com.loopj.android.http.RequestParams parameters = new com.loopj.android.http.RequestParams();
            parameters.put("userId", userId);
            parameters.put("newsId", newsId);
            String url = ServerUrls.apiBaseUrl + "News/CollectNews";
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.post(url, parameters, new FavoriteHandler(this));
        } else {
            updateCollectState();

            startActivity(new Intent(this, LoginActivity.class).putExtra("action", "news_detail"));
        }
    }

    final void updateCollectState() {
        // 根据收藏状态切换收藏图标
        if (collectState.equals("1")) {
            collectImage1.setBackgroundResource(R.drawable.news_collect_select);
            collectImage2.setBackgroundResource(R.drawable.news_collect_select);
        } else {
            collectImage1.setBackgroundResource(R.drawable.news_collect);
            collectImage2.setBackgroundResource(R.drawable.news_collect);
        }
    }

    @Override
    protected void inject(ComponentInjector activityComponent) {
        activityComponent.inject(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so coming back from LoginActivity picks up a new login.
        loginState = SharedPrefs.getString(NewsDetailActivity.this, "isLogin", "");
        if (!com.easemob.chatuidemo.utils.a_2.a(this)) {
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            if (firstLoad) {
                loadingView.setLoadingStatus(1);
            } else {
                progressDialog.dismiss();
            }
        } else {
            // Later loads show the "正在刷新" dialog; the first load sets the LoadingView to status 0.
            if (!firstLoad) {
                loadPending = true;
                progressDialog.setMessage("正在刷新");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } else {
                loadPending = true;
                loadingView.setLoadingStatus(0);
            }

            loadNewsDetail();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press finishes the screen and consumes the key. If the screen was opened with
            // an action and MainActivity.instance is null, MainActivity is started first.
            if (fromAction != null && MainActivity.instance == null) {
                startActivity(new Intent(this, MainActivity.class));
            }

            finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MyApplication.getInstance().removeActivity(this);

        if (progressDialog != null) {
            progressDialog = null;
        }
    }

    @Override
    public void onScrolled(MyScrollView view, int x, int y, int oldx, int oldy) {
        // dp2px(this, 0) is (int)0.5, which is 0, so the back-to-top button shows for any scroll
        // below the top and hides only at y 0.
        if (y > dp2px(this, 0)) {
            topImage.setVisibility(View.VISIBLE);
        } else {
            topImage.setVisibility(View.GONE);
        }
    }
}
