/*
 * Coupon list screen: onCreate adds a hint header, sizes CouponAdapter to the screen width minus
 * 20 dp, and calls loadCoupons. loadCoupons shows the loading state and stops at status 1 with a
 * toast when offline. Otherwise it requests the user's coupons, and CouponListResponseHandler
 * takes the reply. CouponLoadingListener is given the loading view's retry hook.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.CouponAdapter;
import com.bribetec.view.models.Coupon;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/** My coupons (Ticket/GetUserTicketList); a row opens CouponDescActivity. The list has one header row. */
public class CouponActivity extends BaseActivity implements View.OnClickListener {
    CouponAdapter couponAdapter;
    List<Coupon> coupons = new ArrayList<Coupon>();
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        MyApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.title)).setText("我的抵金券");
        findViewById(R.id.rl_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_coupon);
        TextView header = new TextView(this);
        header.setText("点击抵金券查看详情");
        // Raw pixels, unlike the width below, which converts 20 dp to pixels.
        header.setPadding(20, 20, 20, 10);
        // false makes the header unselectable, but it still takes list position 0 ahead of the
        // coupon rows.
        listView.addHeaderView(header, null, false);
        // Example: density 3 gives 60 px, so a 1080 px wide screen hands the adapter 1020.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        couponAdapter = new CouponAdapter(this, getResources().getDisplayMetrics().widthPixels - padding);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new CouponItemClickListener(this));
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new CouponLoadingListener(this));
        loadCoupons();
    }

    @Override
    protected void inject(ComponentInjector component) {
        component.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    void loadCoupons() {
        loadingView.setLoadingStatus(0);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Status 0 was set just above, so when offline the view shows the loading state only
            // briefly before status 1 replaces it.
            loadingView.setLoadingStatus(1);
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userId", SharedPrefs.getString(this, "userId", ""));
        new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "Ticket/GetUserTicketList", params, new CouponListResponseHandler(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) finish();
    }
}
