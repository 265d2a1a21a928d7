/*
 * Shows one state of the publisher's spread products as a pull-to-refresh list with footer paging.
 * onCreateView reads arguments and prefs and finds the views, setupViews wires the adapter and
 * listeners, and onResume loads page one each time the fragment returns. The adapter's page field
 * is shared state: loadFirstPage resets it, the response handlers advance it, and loadNextPage
 * sends it.
 */
package com.bribetec.view.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.SpreadProductAdapter;
import com.bribetec.view.models.SpreadProduct;
import com.bribetec.view.ui.activity.MySpreadActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

public class SpreadListFragment extends Fragment {
    Context context;
    public SpreadProductAdapter adapter;
    protected MySpreadActivity activity;
    String imageBaseUrl;
    LoadingView loadingView;
    AutoLoadListView listView;
    /**
     * True while a reload comes from pull-to-refresh; it decides whether progress shows in
     * loadingView or in pullView.
     */
    boolean loadingMore;
    Handler handler;
    PullToRefreshView pullView;
    private String baseUrl;
    private String productState;
    private String publisherId;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.fromContext(getActivity()).getAppComponent().inject(this);
        this.context = getActivity();
        this.handler = new Handler();
        this.baseUrl = ServerUrls.apiBaseUrl;
        this.imageBaseUrl = ServerUrls.backupApiBaseUrl;
        // The fragment must be created with arguments carrying "type", which is sent as state in
        // every list request.
        this.productState = getArguments().getString("type");
        View view = inflater.inflate(R.layout.spread_item, null);
        this.loadingView = ((LoadingView) view.findViewById(R.id.loadingview));
        this.listView = ((AutoLoadListView) view.findViewById(R.id.spread_list_view));
        this.listView.setLoadNotifyer(new SpreadLoadMoreListener(this));
        this.pullView = ((PullToRefreshView) view.findViewById(R.id.spread_pull_view));
        // An empty string is sent when no publisherId has been stored.
        this.publisherId = com.bribetec.view.util.SharedPrefs.getString(this.context, "publisherId", "");
        // The host must be a MySpreadActivity; the cast fails otherwise.
        this.activity = (MySpreadActivity) getActivity();
        setupViews();
        return view;
    }

    private void setupViews() {
        this.listView.setOnItemClickListener(new SpreadProductClickListener(this));
        this.adapter = new SpreadProductAdapter(this.context);
        this.listView.setAdapter(this.adapter);
        this.pullView.setEnablePullTorefresh(true);
        // Bottom loading is left to AutoLoadListView's footer through SpreadLoadMoreListener, so
        // pullView handles only the header refresh.
        this.pullView.setEnablePullLoadMoreDataStatus(false);
        this.pullView.setOnHeaderRefreshListener(new RefreshListener(this));
        this.loadingView.setRetryClickListener(new SpreadRetryListener(this));
    }

    final void loadFirstPage() {
        // During a pull refresh the gesture's own indicator is shown, so the full-screen status is
        // not touched.
        if (!this.loadingMore) {
            this.loadingView.setLoadingStatus(0);
        }
        // When offline, a toast and loadingView status 1 are shown and no request is sent,
        // whatever loadingMore holds.
        if ((getActivity() != null) && (!com.easemob.chatuidemo.utils.a_2.a(getActivity()))) {
            Toast.makeText(getActivity(), R.string.the_current_network, Toast.LENGTH_SHORT).show();
            this.loadingView.setLoadingStatus(1);
            return;
        }
        // The page is reset before sending, so FirstPageHandler's increment leaves it at 2 for the
        // next page.
        this.adapter.setPage(1);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("curPage", 1);
        params.put("publisherId", this.publisherId);
        params.put("state", this.productState);
        String url = this.baseUrl + "Product/GetMyProductList";
        new com.loopj.android.http.AsyncHttpClient().get(url, params, new FirstPageHandler(this));
    }

    final void loadNextPage() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // The stored page is sent as is; the handlers have already advanced it past the last page
        // received.
        params.put("curPage", this.adapter.getPage());
        params.put("publisherId", this.publisherId);
        params.put("state", this.productState);
        String url = this.baseUrl + "Product/GetMyProductList";
        new com.loopj.android.http.AsyncHttpClient().get(url, params, new NextPageHandler(this));
    }

    public void onResume() {
        super.onResume();
        // Each resume is a full-screen load, so a flag left true by an earlier pull refresh is
        // cleared.
        this.loadingMore = false;
        loadFirstPage();
    }

    public void setProductTop(int position, String location) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // position must index the adapter's current list; TopProductHandler reads the same
        // position again when sharing.
        params.put("productId", this.adapter.getProducts().get(position).getId());
        params.put("location", location);
        String url = ServerUrls.apiBaseUrl + "Product/SetProductTop";
        new com.loopj.android.http.AsyncHttpClient().post(url, params, new TopProductHandler(this, position));
    }
}
