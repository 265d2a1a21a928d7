/*
 * Shows a list of brokers for a business type and the current city. onCreate binds the back
 * button, attaches a BrokerAdapter and a PublisherItemClickListener to the list, puts the
 * LoadingView into status 0, and then starts an asynchronous GET to User/GetQuestionnaireAd. The
 * reply goes to FinanceBrokerResponseHandler, and retry taps go to FinanceBrokerLoadingListener;
 * both are built with this activity.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.BrokerAdapter;
import com.bribetec.view.models.Pers;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FinanceBrokerActivity extends BaseActivity implements View.OnClickListener
{
    List<Pers> persList = new ArrayList<>();
    BrokerAdapter adapter;
    LoadingView loadingView;
    private ListView listView;
    private RelativeLayout backLayout;
    /**
     * onCreate overwrites this with the "businessType" intent extra, so the empty default lasts
     * only until then.
     */
    private String businessType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_broker);
        // Registers with the application-wide activity list; onDestroy removes it again, so the
        // two calls must stay paired.
        MyApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.title)).setText("同城实名认证经纪人");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        // The extra passed in here becomes the businessType query parameter in
        // loadQuestionnaireAd.
        businessType = getIntent().getStringExtra("businessType");
        adapter = new BrokerAdapter(FinanceBrokerActivity.this);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PublisherItemClickListener(FinanceBrokerActivity.this));
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setLoadingStatus(0);
        loadingView.setRetryClickListener(new FinanceBrokerLoadingListener(FinanceBrokerActivity.this));
        // The request goes out only after the adapter, list and loading view are bound.
        loadQuestionnaireAd();
    }

    @Override
    protected void inject(ComponentInjector injector)
    {
        injector.inject(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.rl_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 按业务类型和城市加载问卷广告数据
     */
    final void loadQuestionnaireAd()
    {
        RequestParams params = new RequestParams();
        params.put("businessType", businessType);
        // cityId falls back to an empty string when "IndexCityId" has never been saved.
        params.put("cityId", SharedPrefs.getString(this, "IndexCityId",""));
        String url = ServerUrls.apiBaseUrl + "User/GetQuestionnaireAd";

        (new AsyncHttpClient()).get(url, params, new FinanceBrokerResponseHandler(this));
    }
}
