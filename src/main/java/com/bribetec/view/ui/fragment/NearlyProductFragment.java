/*
 * Shows a paged list of nearby products, filtered by values read from the host
 * ProductSortListActivity. There are three kinds of request: the first load, a pull-to-refresh and
 * a load-more. The isRefreshing and isLoadingMore flags tell ProductResponseHandler which of them
 * is answering and which widget to reset. isRequesting lets only one request run at a time.
 * Refresh reaches LoadHandler through a one-second RefreshTask, and load-more reaches it directly,
 * so both end in loadProducts.
 */
package com.bribetec.view.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.HotProductAdapter;
import com.bribetec.view.ui.activity.ProductSortListActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

/**
 * 附近商品
 */
public class NearlyProductFragment extends Fragment implements AutoLoadListView.OnLoadMoreListener, PullToRefreshView.OnHeaderRefreshListener {

    AutoLoadListView listView;
    PullToRefreshView refreshView;
    public LoadingView loadingView;
    HotProductAdapter adapter;
    /**
     * Set by LoadHandler for a load-more and cleared by ProductResponseHandler once it answers.
     */
    boolean isLoadingMore;
    boolean isRefreshing;
    /**
     * Receives message 1 from RefreshTask and message 2 from onLoadMore.
     */
    Handler handler = new LoadHandler(NearlyProductFragment.this);
    /**
     * Cleared by ProductResponseHandler in every outcome. If it stayed true, every later load
     * would be dropped.
     */
    boolean isRequesting = false;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.fromContext(getActivity()).getAppComponent().inject(this);
        // Passing the ViewPager as parent without attaching gives the root view layout params from
        // that container.
        rootView = inflater.inflate(R.layout.fragment_nearlyproduct_list, (ViewGroup) getActivity().findViewById(R.id.mViewPager), false);
        initViews();
        loadProducts();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        listView = (AutoLoadListView) rootView.findViewById(R.id.ll_product);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_refresh_view);
        adapter = new HotProductAdapter(NearlyProductFragment.this.getActivity());

        loadingView = (LoadingView) rootView.findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new RetryListener(NearlyProductFragment.this));
        listView.setAdapter(adapter);
        listView.setLoadNotifyer(this);
        listView.setOnItemClickListener(new ProductClickListener(NearlyProductFragment.this));
        refreshView.setEnablePullTorefresh(true);
        // The refresh view's own load-more is turned off; paging is driven by the list's footer
        // through onLoadMore.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(this);
    }

    public void loadProducts() {
        // A call made while a request is in flight is dropped silently, not queued.
        if (!isRequesting) {
            isRequesting = true;

            // A first load or refresh restarts at page 1; only a load-more keeps the current page.
            if (!isLoadingMore) adapter.setViewType(1);

            RequestParams params = new RequestParams();
            String userId = "";
            if (SharedPrefs.getString(NearlyProductFragment.this.getActivity(), "isLogin", "").equals("1"))
                userId = SharedPrefs.getString(NearlyProductFragment.this.getActivity(), "userId", "");
            params.put("userId", userId);
            params.put("searchLocation", SharedPrefs.getString(NearlyProductFragment.this.getActivity(), "latlog", ""));
            // The host must be a ProductSortListActivity; every filter is read from it at request
            // time.
            params.put("distance", ((ProductSortListActivity) NearlyProductFragment.this.getActivity()).distanceFilter);
            params.put("businessType", ((ProductSortListActivity) NearlyProductFragment.this.getActivity()).typeId);
            params.put("smallType", ((ProductSortListActivity) NearlyProductFragment.this.getActivity()).subTypeFilter);
            params.put("isOnline", ((ProductSortListActivity) NearlyProductFragment.this.getActivity()).onlineFilter);
            params.put("isVip", ((ProductSortListActivity) NearlyProductFragment.this.getActivity()).vipFilter);
            params.put("order", ((ProductSortListActivity) NearlyProductFragment.this.getActivity()).sortFilter);
            // The adapter's view type doubles as the page index. It is raised by one after each
            // non-empty page.
            params.put("pageIndex", adapter.getViewType());
            AsyncHttpClient client;
            String url = ServerUrls.apiBaseUrl + "Product/GetNearlyProductList";
            client = new AsyncHttpClient();
            client.get(url, params, new ProductResponseHandler(NearlyProductFragment.this));
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits 1000ms before posting message 1 to the handler.
        refreshView.postDelayed(new RefreshTask(NearlyProductFragment.this), 1000);
    }

    @Override
    public void onLoadMore() {
        handler.sendEmptyMessage(2);
    }

}
