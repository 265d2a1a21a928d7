/*
 * Drives a home screen: a list whose header holds a rotating image gallery and a news strip, then
 * product rows mixed with ad rows, and a footer link. onCreate builds the views, wires the
 * listeners, requests the top ad images and posts a status runnable after 500 ms.
 * checkNetworkAndLogin either replays a saved login (chat logout, JPush alias reset, credential
 * post) or loads the index data, then sets loginChecked; onResume schedules reloads only once that
 * flag is set. Server JSON goes through bindIndexData, which fills the gallery, the news titles
 * and the list, and binds a built-in JSON when parsing fails. Login and city state are shared
 * through SharedPrefs keys such as isLogin, userId and IndexCityId.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chat.EMChatManager;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.ProductAdapter;
import com.bribetec.view.models.Product;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SessionReporter;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.MyAdGallery;
import com.bribetec.view.widget.PullToRefreshView;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Activity
 */
public class IndexActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Created once in initListeners and reused; bindIndexData only swaps its product list.
     */
    ProductAdapter productAdapter;
    private ListView productList;
    /**
     * Static handle to the live screen; onDestroy clears it only if it still points at this
     * object.
     */
    public static IndexActivity instance;
    private MyAdGallery adGallery;
    private LinearLayout newsContainer;
    private TextView title1View, title2View;
    /**
     * 轮播图地址
     */
    ArrayList<String> linkList = new ArrayList<>();

    private TextView cityTextTop, cityTextBottom;
    private LinearLayout dotLayout;
    RelativeLayout firstTopLayout, firstTopLayout3;
    private RelativeLayout newsLayout, imageLayout;
    private Button searchButton, searchButton3;
    PullToRefreshView refreshView;
    private View fullView, headView;
    /**
     * Replaced with a new list on every bind rather than cleared.
     */
    private List<Product> products = new ArrayList<Product>();
    /**
     * Created on the thread that builds the activity, so runnables posted here run on that thread.
     */
    private final Handler handler = new Handler();
    //是否已执行过首次登录检测
    private boolean loginChecked = false;
    String userId, publisherId, headIcon, nicknameValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initListeners, because the listeners are attached to
        // refreshView, productList and adGallery, which initViews looks up.
        setContentView(R.layout.activity_index);
        MyApplication.getInstance().addActivity(this);
        instance = this;
        initViews();
        initListeners();
        // Reads IndexCityId before onResume has copied NewCityId into it, so a first launch with
        // no stored city sends "200".
        loadTopAdImages();
        if (!loginChecked) {
            handler.postDelayed(new IndexStatusRefreshRunnable(this), 500L);
        }
    }

    /**
     * 平台首页引导页
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flag defaults to true, so the guide is requested until something stores false;
            // MainActivity.instance must already exist when focus arrives.
            if (SharedPrefs.getBoolean(IndexActivity.this, "IndexHasLead", true)) {
                MainActivity.instance.handleLeadEvent("IndexHasLead");
            }
        }
    }

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        // A newer IndexActivity may already have replaced instance; clearing it only on a match
        // keeps that newer reference.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * description：加载首页广告轮播图数据
     */
    private void loadTopAdImages() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // Sends the stored city, or "200" when none is stored, unlike loadIndexData, which sends
        // an empty default.
        params.put("cityId", SharedPrefs.getString(getApplicationContext(), "IndexCityId", "200"));
        String url = ServerUrls.apiBaseUrl + "Index/GetTopAdImage";
        new com.loopj.android.http.AsyncHttpClient().get(url, params, new IndexAdResponseHandler(IndexActivity.this));
    }

    private void initViews() {
        // Inflated with no parent and added as a list header, so the gallery, news strip and
        // search bar scroll away with the products.
        headView = getLayoutInflater().inflate(R.layout.index_head_view, null);
        imageLayout = (RelativeLayout) headView.findViewById(R.id.rl_image);
        newsLayout = (RelativeLayout) headView.findViewById(R.id.rl_news);
        newsContainer = (LinearLayout) headView.findViewById(R.id.ll_news);
        newsContainer.setOnClickListener(new IndexInformationClickListener(IndexActivity.this));
        productList = (ListView) findViewById(R.id.ll_product);
        productList.addHeaderView(headView);
        final TextView footView = new TextView(IndexActivity.this);
        // Footer height is 40 dp converted to pixels; at density 2.0 that gives (int)(80 + 0.5) =
        // 80 px.
        footView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(IndexActivity.this, 40)));
        footView.setText("查看更多实时信息>>");
        footView.setBackgroundColor(Color.parseColor("#EEEEEF"));
        footView.setTextColor(getResources().getColor(R.color.index_listview_text_title));
        footView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        footView.setGravity(Gravity.CENTER);
        footView.setOnClickListener(new IndexCategoryClickListener(IndexActivity.this));
        productList.addFooterView(footView);

        ((RelativeLayout.LayoutParams) imageLayout.getLayoutParams()).height = (int) (MyApplication.screenWidth / 2.2);

        firstTopLayout = (RelativeLayout) headView.findViewById(R.id.rl_first_top);
        // The *3 views belong to the activity layout rather than the scrolling header, so each
        // search button and city label exists twice and both copies are updated together.
        firstTopLayout3 = (RelativeLayout) findViewById(R.id.rl_first_top3);
        searchButton = (Button) headView.findViewById(R.id.ed_search);
        searchButton3 = (Button) findViewById(R.id.ed_search3);
        cityTextTop = (TextView) headView.findViewById(R.id.tv_city);
        cityTextBottom = (TextView) findViewById(R.id.tv_city3);
        fullView = findViewById(R.id.viewFull);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        adGallery = (MyAdGallery) headView.findViewById(R.id.adgallery);
        dotLayout = (LinearLayout) headView.findViewById(R.id.ovalLayout);
        title1View = (TextView) headView.findViewById(R.id.tv_title1);
        title2View = (TextView) headView.findViewById(R.id.tv_title2);
    }


    private void initListeners() {
        refreshView.setEnablePullTorefresh(true);
        // Only pull-down refresh is enabled; the list never pages in more data.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setLoadingView(fullView);

        // The adapter gets a width of screen width / 3.1; 1080 px gives (int)348.38 = 348.
        productAdapter = new ProductAdapter(this, (int) (MyApplication.screenWidth / 3.1));
        productList.setAdapter(productAdapter);
            /*
             * 设置滑动监听，传入头部轮播图高度减去 45dp 的距离
             */
        final int pagePx = (int) (MyApplication.screenWidth / 2.2) - dpToPx(IndexActivity.this, 45);
        productList.setOnScrollListener(new IndexScrollListener(IndexActivity.this, pagePx));
        productList.setOnItemClickListener(new IndexProductItemClickListener(IndexActivity.this));
        adGallery.setMyOnItemClickListener(new IndexAdGalleryListener(IndexActivity.this));
    }


    /**
     * 计算ListView滚动的位移
     *
     * @return
     */
    public int getScrollDistance() {
        // Stays 0 when the list has no children yet.
        int distance = 0;
        View c = productList.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = productList.getFirstVisiblePosition();
            // Position 0 is the header, so once any later row is first visible, 9999 is returned
            // instead of a real offset.
            if (firstVisiblePosition >= 1) {
                distance = 9999;
            } else {
                // With the header first, firstVisiblePosition is 0 and the result is just how far
                // the header's top has moved above the list; a top of -120 gives 120.
                int top = -c.getTop();
                distance = firstVisiblePosition * c.getHeight() + top;
            }
        }
        return distance;
    }


    public void sortClick(View view) {
        Intent intent = new Intent(this, EightClassifyActivity.class);
        // The clicked view must carry a tag; its string form becomes the typeId extra.
        intent.putExtra("typeId", view.getTag().toString());
        startActivity(intent);
    }


    /**
     * description：加载首页数据
     */
    private void loadIndexData() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("cityId", SharedPrefs.getString(this, "IndexCityId", ""));
        if (SharedPrefs.getString(this, "isLogin", "").equals("1")) {
            params.put("userId", SharedPrefs.getString(this, "userId", ""));
        }
        String url = ServerUrls.apiBaseUrl + "Index/GetAppIndexData";
        new com.loopj.android.http.AsyncHttpClient().get(url, params, new IndexDataResponseHandler(IndexActivity.this));
    }


    /**
     * description：加载首页备份数据
     */
    final void loadFallbackData() {
        try {
            // Every product entry here has an empty id, so bindIndexData skips them all and the
            // list shows only the two empty ad rows. The "l" array is empty, so those ad rows get
            // no images, and newsInfo lacks t1 and t2, so both title views become empty.
            bindIndexData(new JSONObject("{\"c\":[{\"a\":\"ee114ce7e8c14bdc9d987fc95141246c.jpg\",\"t\":\"2\",\"id\":\"http://www.app-portal.example/app_about/contact.html\"},{\"a\":\"ee114ce7e8c14bdc9d987fc95141246c.jpg\",\"t\":\"2\",\"id\":\"http://www.app-portal.example/app_about/contact.html\"},{\"a\":\"ee114ce7e8c14bdc9d987fc95141246c.jpg\",\"t\":\"2\",\"id\":\"http://www.app-portal.example/app_about/contact.html\"},{\"a\":\"ee114ce7e8c14bdc9d987fc95141246c.jpg\",\"t\":\"2\",\"id\":\"http://www.app-portal.example/app_about/contact.html\"},{\"a\":\"ee114ce7e8c14bdc9d987fc95141246c.jpg\",\"t\":\"2\",\"id\":\"http://www.app-portal.example/app_about/contact.html\"}],\"n\":[],\"l\":[],\"p\":[{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"},{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"},{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"},{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"},{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"},{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"},{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"},{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"},{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"},{\"id\":\"\",\"i\":\"\",\"n\":\"\",\"d\":\"\",\"k\":\"0\",\"v\":\"0\",\"l\":\"0\",\"b\":\"0\",\"t\":\"\",\"e\":\"0\",\"o\":\"\",\"ic\":\"0\"}],\"newsInfo\":{\"id\":\"\",\"i\":\"\",\"t\":\"\",\"c\":\"\",\"d\":\"\",\"v\":\"\",\"commentCount\":\"\"},\"tdContent\":\"\",\"tdType\":\"\",\"tdTarget\":\"\",\"searchText\":\"\"}"));
            // Reached only if the bind above returned normally; MainActivity.unreadMsgText must
            // already exist.
            MainActivity.unreadMsgText.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even when parsing throws, so the pull-to-refresh header is always released.
            refreshView.onHeaderRefreshComplete();
        }

    }

    /**
     * description：绑定首页数据
     */
    void bindIndexData(JSONObject result) {
        try {
            // An empty or missing searchText keeps the current hint on both search buttons.
            if (!result.optString("searchText").equals("")) {
                searchButton.setText(result.optString("searchText"));
                searchButton3.setText(result.optString("searchText"));
            }
            JSONArray arrImgList = result.getJSONArray("c");
            int len = arrImgList.length();
            String[] titles = new String[len];
            linkList.clear();
            for (int k = 0; k < len; k++) {
                JSONObject jsonObject = arrImgList.getJSONObject(k);
                titles[k] = ServerUrls.backupApiBaseUrl + jsonObject.getString("a");
                // Stored as "type,id"; for example t "2" and id "x" become "2,x".
                linkList.add(k, jsonObject.getString("t") + "," + jsonObject.getString("id"));
            }
            // The image URLs and the gallery height are passed together with 3000, the dot layout
            // and the two dot drawables.
            adGallery.initGallery(IndexActivity.this, titles, null, 3000, dotLayout,
                    R.drawable.dot_focused, R.drawable.dot_normal, 0, (int) (MyApplication.screenWidth / 2.2));

            JSONObject jsonObject = result.getJSONObject("newsInfo");
            title1View.setText(jsonObject.optString("t1"));
            title2View.setText(jsonObject.optString("t2"));

            JSONArray arrLinkList = result.getJSONArray("l");
            JSONArray arrProductList = result.getJSONArray("p");
            // adImageCount walks through the "l" array across both ad rows, so the second row
            // starts where the first stopped. For example, with four entries the first row gets
            // images 0–2 and the second gets image 3.
            int adImageCount = 0, productCount = 0;
            products = new ArrayList<>();

            // Reads exactly indices 0–4, so a "p" array with fewer than ten entries throws in one
            // of the two loops and sends control to the fallback.
            for (int m = 0; m < 5; m++) {
                JSONObject objProduct = arrProductList.getJSONObject(m);
                // Entries with an empty id are skipped and not counted, so the 88 marker goes to
                // the first entry that is actually shown.
                if (TextUtils.isEmpty(objProduct.getString("id")))
                    continue;
                Product product = new Product();
                if (productCount == 0) {
                    //首条商品标记
                    product.setAttitude(88);
                }
                product.setId(objProduct.getString("id"));
                product.setType("product");
                product.setProductImg(ServerUrls.backupApiBaseUrl + objProduct.getString("i"));
                product.setContent(objProduct.getString("d"));
                product.setTitle(objProduct.getString("n"));
                product.setOnline(objProduct.getString("o"));
                product.setSuccessCount(objProduct.getString("b"));
                product.setViewCount(objProduct.getString("k"));
                if (!objProduct.optString("pc").equals(""))
                    product.setPraiseCount(objProduct.optString("pc"));
                else
                    product.setPraiseCount("0");
                product.setVip(objProduct.getString("v"));
                // A non-numeric "l" throws NumberFormatException, which the catch below also turns
                // into the fallback.
                product.setRating(Integer.parseInt(objProduct.getString("l")));
                product.setBusinessType(objProduct.getString("t"));
                product.setEarning(objProduct.getString("e"));
                product.setCollect(objProduct.getString("ic").equals("1"));
                //添加发布人头像
                product.setPublisherHead(ServerUrls.backupApiBaseUrl + objProduct.getString("headIcon"));
                products.add(product);
                productCount += 1;
            }


            Product adProduct = new Product();
            // Records how many products the first block added (0–5), stored on the ad row through
            // setAttitude.
            adProduct.setAttitude(productCount);
            adProduct.setType("ad");
            if (adImageCount < arrLinkList.length()) {
                adProduct.setAdImg1(ServerUrls.backupApiBaseUrl + arrLinkList.getJSONObject(adImageCount).getString("a"));
                adProduct.setImgUrl1(arrLinkList.getJSONObject(adImageCount).getString("t")
                        + "," + arrLinkList.getJSONObject(adImageCount).getString("id"));
                adImageCount += 1;
            }
            if (adImageCount < arrLinkList.length()) {
                adProduct.setAdImg2(ServerUrls.backupApiBaseUrl + arrLinkList.getJSONObject(adImageCount).getString("a"));
                adProduct.setImgUrl2(arrLinkList.getJSONObject(adImageCount).getString("t")
                        + "," + arrLinkList.getJSONObject(adImageCount).getString("id"));
                adImageCount += 1;
            }
            if (adImageCount < arrLinkList.length()) {
                adProduct.setAdImg3(ServerUrls.backupApiBaseUrl + arrLinkList.getJSONObject(adImageCount).getString("a"));
                adProduct.setImgUrl3(arrLinkList.getJSONObject(adImageCount).getString("t")
                        + "," + arrLinkList.getJSONObject(adImageCount).getString("id"));
                adImageCount += 1;
            }
            // The ad row is added even when "l" supplied no images, so the list always has both ad
            // rows and at most 12 rows in total.
            products.add(adProduct);
            int productCountTwo = 0;
            // The second block repeats the first with indices 5–9 and marks its first shown
            // product with 99 instead of 88.
            for (int n = 5; n < 10; n++) {
                JSONObject objProduct = arrProductList.getJSONObject(n);
                if (TextUtils.isEmpty(objProduct.getString("id")))
                    continue;
                Product productTwo = new Product();
                if (productCountTwo == 0) {
                    productTwo.setAttitude(99);
                }
                productTwo.setId(objProduct.getString("id"));
                productTwo.setType("product");
                productTwo.setProductImg(ServerUrls.backupApiBaseUrl + objProduct.getString("i"));
                productTwo.setContent(objProduct.getString("d"));
                productTwo.setTitle(objProduct.getString("n"));
                productTwo.setOnline(objProduct.getString("o"));
                productTwo.setSuccessCount(objProduct.getString("b"));
                productTwo.setViewCount(objProduct.getString("k"));
                if (!objProduct.optString("pc").equals(""))
                    productTwo.setPraiseCount(objProduct.optString("pc"));
                else
                    productTwo.setPraiseCount("0");
                productTwo.setVip(objProduct.getString("v"));
                productTwo.setRating(Integer.parseInt(objProduct.getString("l")));
                productTwo.setBusinessType(objProduct.getString("t"));
                productTwo.setEarning(objProduct.getString("e"));
                productTwo.setCollect(objProduct.getString("ic").equals("1"));
                //添加发布人头像
                productTwo.setPublisherHead(ServerUrls.backupApiBaseUrl + objProduct.getString("headIcon"));
                products.add(productTwo);
                productCountTwo += 1;
            }
            Product adProductTwo = new Product();
            // Records the second block's product count on the second ad row, as the first ad row
            // does for the first block.
            adProductTwo.setAttitude(productCountTwo);
            adProductTwo.setType("ad");
            if (adImageCount < arrLinkList.length()) {
                adProductTwo.setAdImg1(ServerUrls.backupApiBaseUrl + arrLinkList.getJSONObject(adImageCount).getString("a"));
                adProductTwo.setImgUrl1(arrLinkList.getJSONObject(adImageCount).getString("t")
                        + "," + arrLinkList.getJSONObject(adImageCount).getString("id"));
                adImageCount += 1;
            }
            if (adImageCount < arrLinkList.length()) {
                adProductTwo.setAdImg2(ServerUrls.backupApiBaseUrl + arrLinkList.getJSONObject(adImageCount).getString("a"));
                adProductTwo.setImgUrl2(arrLinkList.getJSONObject(adImageCount).getString("t")
                        + "," + arrLinkList.getJSONObject(adImageCount).getString("id"));
                adImageCount += 1;
            }
            if (adImageCount < arrLinkList.length()) {
                adProductTwo.setAdImg3(ServerUrls.backupApiBaseUrl + arrLinkList.getJSONObject(adImageCount).getString("a"));
                adProductTwo.setImgUrl3(arrLinkList.getJSONObject(adImageCount).getString("t")
                        + "," + arrLinkList.getJSONObject(adImageCount).getString("id"));
                adImageCount += 1;
            }
            products.add(adProductTwo);
            productAdapter.setProducts(products);
            // Setting the adapter again makes the list rebuild with the new products.
            productList.setAdapter(productAdapter);
        } catch (Exception e) {
            // Any parse or lookup error shows a toast and binds the built-in JSON instead; the
            // fallback calls this method again.
            Toast.makeText(IndexActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
            loadFallbackData();
        } finally {
            // Runs on every bind, fallback binds included, so the update check and session report
            // fire each time data is bound.
            UmengUpdateAgent.setDialogListener(new IndexUpdateDialogListener(IndexActivity.this));
            UmengUpdateAgent.forceUpdate(IndexActivity.this);
            new SessionReporter(IndexActivity.this).report();
            refreshView.onHeaderRefreshComplete();
        }
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 45 dp at density 1.5 gives
        // (int)68.0 = 68.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 选择城市按钮的响应方法
     */
    public void chooseCityClick(View view) {
        Intent intent = new Intent(this, ChooseCityActivity.class);
        // The city label text is passed along and the screen is started with request code 1.
        intent.putExtra("city", cityTextTop.getText());
        startActivityForResult(intent, 1);
    }

    /**
     * description：积分商城
     */
    public void checkClick(View v) {
        // Only an empty isLogin counts as logged out here, while loadIndexData and
        // checkNetworkAndLogin require exactly "1" before they treat the user as logged in.
        if (SharedPrefs.getString(this, "isLogin", "").equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("action", "shop");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, IntegralStoreActivity.class));
        }
    }


    /**
     * 首页搜索
     */
    public void searchClick(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }


    @Override
    protected void onResume() {
        super.onResume();
        //首页地区设置选择结果
        String oldCityIdValue = SharedPrefs.getString(this, "IndexCityId", "");
        String newCityIdValue = SharedPrefs.getString(this, "NewCityId", "");
        String oldAreaIdValue = SharedPrefs.getString(this, "IndexAreaId", "");
        String newAreaIdValue = SharedPrefs.getString(this, "NewAreaId", "");
        //切换城市之后
        cityName = SharedPrefs.getString(this, "NewCityName", "");
        cityTextTop.setText(cityName);
        cityTextBottom.setText(cityName);
        // A reload is scheduled only when the city or area id changed since the last resume; the
        // startup runnable is not affected.
        if (!oldCityIdValue.equals(newCityIdValue)
                || !oldAreaIdValue.equals(newAreaIdValue)) {
            if (loginChecked) {
                // Jumps back to the header before the delayed reload.
                productList.setSelection(0);
                handler.postDelayed(new IndexLoadingRefreshRunnable(IndexActivity.this), 500L);
            }
        }
        // Copying the new ids into the Index keys makes the next resume see no change unless
        // another selection is stored.
        SharedPrefs.putString(this, "IndexCityId", newCityIdValue);
        SharedPrefs.putString(this, "IndexAreaId", newAreaIdValue);
    }

    String cityName;


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Posted on the refresh view with the same 500 ms delay used elsewhere in this screen.
        refreshView.postDelayed(new IndexDataRefreshRunnable(IndexActivity.this), 500L);
    }


    /**
     * description：检测登陆持久化
     */
    final void checkNetworkAndLogin() {
        // When this returns false, a toast is shown and the built-in data is bound, and
        // loginChecked stays false, so a later call can still try the saved login.
        if (!com.easemob.chatuidemo.utils.a_2.a(IndexActivity.this)) {
            Toast.makeText(IndexActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            loadFallbackData();
            MainActivity.instance.refreshUnreadCount();
        } else {
            // The saved login is replayed only on the first successful pass; after that each call
            // just reloads the index data.
            if (SharedPrefs.getString(this, "isLogin", "").equals("1") && !loginChecked) {
                // The chat session is ended and the JPush alias is set to an empty string before
                // the stored phone and password are posted again.
                MyApplication.getInstance().logoutChat(null);
                JPushInterface.setAliasAndTags(getApplicationContext(), "", null, aliasCallback);
                loginWithSavedCredentials();
            } else
                loadIndexData();
            // Set in both branches, so onResume starts scheduling reloads after this point.
            loginChecked = true;
        }
    }


    /**
     * JPush 别名设置回调
     */
    final TagAliasCallback aliasCallback = new IndexTagAliasCallback(IndexActivity.this);
    Handler callbackHandler = new IndexMessageHandler(IndexActivity.this);


    /**
     * description：退出登录
     */
    final void logoutAndReset() {
        // Clears the stored session and shows the built-in data instead of loading from the
        // server.
        clearUserSession();
        loadFallbackData();
        MainActivity.instance.refreshUnreadCount();
    }


    public String unreadCount;

    public void resetAndReload() {
        // The session is cleared first, so isLogin is empty and the following load sends no
        // userId.
        clearUserSession();
        loadIndexData();
        MainActivity.instance.refreshUnreadCount();
    }


    private void loginWithSavedCredentials() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("phone", SharedPrefs.getString(this, "phone", ""));
        params.put("pwd", SharedPrefs.getString(this, "pwd", ""));
        String url = ServerUrls.apiBaseUrl + "Account/DoLogin";
        // Posts the phone and pwd stored in SharedPrefs; IndexLoginResponseHandler receives the
        // reply.
        new com.loopj.android.http.AsyncHttpClient().post(url, params, new IndexLoginResponseHandler(IndexActivity.this));
    }


    /**
     * description：环信登陆
     */
    final void loginEasemob() {
        // Passes the userId field as both arguments, so that field must be assigned before this
        // call.
        EMChatManager.getInstance().login(userId, userId, new IndexChatCallback(IndexActivity.this));
    }


    final void checkIntegralStatus() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        String url = ServerUrls.apiBaseUrl + "IntegralMall/Check";
        // Uses the userId field, not the value in SharedPrefs.
        params.put("userId", userId);
        new com.loopj.android.http.AsyncHttpClient().post(url, params, new IndexIntegralResponseHandler(IndexActivity.this));
    }


    void updateOnlineStatus(String statusCode) {
        // This local shadows the userId field and reads the stored value instead.
        String userId = SharedPrefs.getString(this, "userId", "");
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("userId", userId);
        params.put("statusCode", statusCode);
        String url = ServerUrls.apiBaseUrl + "Account/DoRefreshUserOnlineStatus";
        new com.loopj.android.http.AsyncHttpClient().post(url, params, new IndexStatusResponseHandler(IndexActivity.this));
    }


    private void clearUserSession() {
        // Writes empty strings rather than removing keys, so checkClick's isLogin check sees the
        // user as logged out.
        SharedPrefs.putString(this, "isLogin", "");
        SharedPrefs.putString(this, "userId", "");
        SharedPrefs.putString(this, "phone", "");
        SharedPrefs.putString(this, "pwd", "");
        SharedPrefs.putString(this, "publisherId", "");
        SharedPrefs.putString(this, "headIcon", "");
        SharedPrefs.putString(this, "nickname", "");
    }


}
