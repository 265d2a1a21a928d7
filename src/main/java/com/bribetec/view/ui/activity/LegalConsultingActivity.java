/*
 * Legal consultation list screen that pages through Laws/GetLawsList using the curPage parameter.
 * loadData always requests page 1, with the response going to LegalFirstPageHandler. loadMore
 * requests the current page, with the response going to LegalNextPageHandler. Item click,
 * load-more, pull-refresh and retry events go to listener classes that each receive this activity.
 * The page counter and the loading and loadingMore flags are shared between these methods and the
 * handlers.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.NetworkUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.LegalConsultingAdapter;
import com.bribetec.view.models.Legal;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律咨询界面
 * 
 * 
 */
public class LegalConsultingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private String action;
    private String baseUrl;

    AutoLoadListView listView;
    LoadingView loadingView;
    PullToRefreshView refreshView;

    Handler handler;
    LegalConsultingAdapter adapter;
    List<Legal> items = new ArrayList<Legal>();

    /**
     * Selects loadData's offline path: false sets the loading view to status 1, while true only
     * ends the header refresh. Both paths show the network toast.
     */
    boolean loading = false;
    /**
     * Cleared by loadMore when the device is offline.
     */
    boolean loadingMore = false;

    /**
     * Sent as curPage. loadData resets it to 1, and loadMore sends it unchanged.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_legal_consulting);
        MyApplication.getInstance().addActivity(this);

        action = getIntent().getStringExtra("action");
        // An action extra decrements sysNewsCount when msg_type is "0" and localNewsCount
        // otherwise. A missing count is read as 0 and becomes -1.
        if (action != null) {
            // 系统消息
            if (getIntent().getStringExtra("msg_type").equals("0")) {
                SharedPrefs.putInt(this, "sysNewsCount", SharedPrefs.getInt(this, "sysNewsCount", 0) - 1);
            } else {
                SharedPrefs.putInt(this, "localNewsCount", SharedPrefs.getInt(this, "localNewsCount", 0) - 1);
            }
        }

        handler = new Handler();
        baseUrl = ServerUrls.apiBaseUrl;

        initViews();

        initListeners();
        
        // Runs after initListeners, so the adapter and all listeners are in place before the first
        // request goes out.
        loadData();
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

    public void initViews() {
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("法律咨询");// 设置标题内容
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        listView = (AutoLoadListView) findViewById(R.id.legal_list_view);
        refreshView = (PullToRefreshView) findViewById(R.id.legal_pull_view);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
    }

    private void initListeners() {

        listView.setOnItemClickListener(new LegalItemClickListener(this));
        adapter = new LegalConsultingAdapter(this);
        listView.setAdapter(adapter);
        listView.setLoadNotifyer(new LegalLoadMoreListener(this));

        refreshView.setEnablePullTorefresh(true);
        // Only the header pull is enabled; further pages come through the list's load notifier,
        // not a footer pull.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(new LegalRefreshListener(this));

        loadingView.setRetryClickListener(new LegalRetryListener(this));
    }

    /**
     * 初始化载入数据
     */
    final void loadData() {
        if (!loading) {
            loadingView.setLoadingStatus(0);
            if (!NetworkUtils.isNetworkConnected(LegalConsultingActivity.this)) {
                loadingView.setLoadingStatus(1);
                Toast.makeText(LegalConsultingActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (!NetworkUtils.isNetworkConnected(LegalConsultingActivity.this)) {
                Toast.makeText(LegalConsultingActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
                refreshView.onHeaderRefreshComplete();
                return;
            }
        }
        
        // Every call restarts at page 1, whatever page the list had reached.
        page=1;
        RequestParams params = new RequestParams();
        String url = baseUrl + "Laws/GetLawsList";
        params.put("curPage", page);

        new AsyncHttpClient().get(url, params, new LegalFirstPageHandler(this));
    }

    /**
     * 再载入列表数据
     */
    final void loadMore() {
        if (!NetworkUtils.isNetworkConnected(LegalConsultingActivity.this)) {
            // When offline, the footer switches to the RETRY type, loadingMore is cleared and page
            // is stepped back by one.
            listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
            loadingMore=false;
            page--;
            Toast.makeText(LegalConsultingActivity.this,
                    R.string.the_current_network, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            String url = baseUrl + "Laws/GetLawsList";
            params.put("curPage", page);

            // LegalNextPageHandler receives this activity for the page response.
            new AsyncHttpClient().get(url, params, new LegalNextPageHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_back:// 返回
            finish();
            break;
        default:
            break;
        }
    }
}
