/*
 * Shows the details and logistics trace of one redeemed good, chosen by the goodId intent extra.
 * onCreate binds the views first and then calls loadGoodDetail. That method switches the loading
 * view to its loading state and, depending on a_2.a, either shows the failed state with a toast or
 * sends a GET to IntegralMall/GetMyGoodDetail. The response goes to a LogisticsHandler built with
 * this activity. The text and layout fields are package-private, so classes in this package can
 * fill them.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.LoadingView;

public class BodyDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private String baseUrl;
    TextView nameText, phoneText, addressText, statusText, sourceText,
            numberText, goodText, timeText, dateText, contentText;
    LoadingView loadingView;
    private String goodId;
    LinearLayout intervalTraceLayout, logisticsTraceLayout, logisticsLayout;

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_details);
        MyApplication.getInstance().addActivity(this);

        baseUrl = ServerUrls.apiBaseUrl;
        // If the extra is missing, goodId is null and the request is sent without a usable id.
        goodId = getIntent().getStringExtra("goodId");

        // initViews must run first, because loadGoodDetail uses loadingView right away.
        initViews();

        loadGoodDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loadingview);
        // The retry listener receives this activity, and loadGoodDetail is not private, so a retry
        // can run the same request again.
        loadingView.setRetryClickListener(new BodyRetryListener(this));

        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        statusText = (TextView) findViewById(R.id.tv_staue);
        sourceText = (TextView) findViewById(R.id.tv_source);
        numberText = (TextView) findViewById(R.id.tv_number);
        goodText = (TextView) findViewById(R.id.tv_good);
        logisticsLayout = (LinearLayout) findViewById(R.id.ll_logistics);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        contentText = (TextView) findViewById(R.id.tv_content);
        intervalTraceLayout = (LinearLayout) findViewById(R.id.ll_interval_trace);
        logisticsTraceLayout = (LinearLayout) findViewById(R.id.ll_logistics_trace);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_back:
            finish();
            break;
        default:
            break;
        }
    }

    final void loadGoodDetail() {
        // 0: loading, 1: failed
        loadingView.setLoadingStatus(0);
        // When a_2.a returns false, the loading view stays in its failed state (1) and no request
        // is made.
        if (!a_2.a(this)) {
            loadingView.setLoadingStatus(1);
            Toast.makeText(this, R.string.the_current_network,
                    Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            String url = baseUrl + "IntegralMall/GetMyGoodDetail";
            params.put("goodId", goodId);
            // The request is asynchronous, so the loading view keeps its loading state (0) until
            // something else changes it.
            new AsyncHttpClient().get(url, params, new LogisticsHandler(this));
        }
    }

}
