/*
 * Shows the result of a points transaction. The points text comes from the "integral" intent
 * extra, and the title bar's back layout is hidden. Tapping the accomplish text finishes the
 * activity. The activity registers with MyApplication in onCreate and removes itself in onDestroy.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;

public class IntegralDealActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvIntegral, mTvAccomplish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_deal);
        MyApplication.getInstance().addActivity(this);
        initTitleBar();
        // initViews must run before the next line because it assigns mTvIntegral; a missing
        // "integral" extra gives setText a null and leaves the view empty.
        initViews();
        mTvIntegral.setText(getIntent().getStringExtra("integral"));
    }

    private void initViews() {

        mTvIntegral = (TextView) findViewById(R.id.tv_number);
        mTvAccomplish = (TextView) findViewById(R.id.tv_accomplish);
        mTvAccomplish.setOnClickListener(this);
    }

    private void initTitleBar() {

        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("积分交易详情");
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        // The back layout is hidden and gets no listener, so the accomplish text is the on-screen
        // control that closes this screen.
        backLayout.setVisibility(View.GONE);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accomplish:
                finish();
                break;
            default:
                break;
        }
    }
}
