/*
 * Shows the account's security level and whether a payment password is set, and links to the
 * password and attestation screens. Every onResume calls loadSafeSettings, which sends the stored
 * userId to the Account/SafeSetting endpoint and passes the reply to
 * SecuritySettingsResponseHandler. While firstLoad is true, the in-page LoadingView shows
 * progress; once it is false, later resumes show a modal ProgressDialog instead.
 */
package com.bribetec.view.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class SecuritySettingsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private RelativeLayout updatePwdLayout;

    TextView paypwdText;
    TextView levelText;
    TextView attestationText;
    private String userId;
    private String baseUrl;
    LoadingView loadingView;
    private RelativeLayout paymentPwdLayout;
    ProgressDialog progressDialog;
    /**
     * Holds the most recently created instance until it is destroyed; each onCreate replaces it.
     */
    public static Activity activity;
    /**
     * Selects which progress indicator a load uses; nothing in this class sets it to false.
     */
    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_settings);
        MyApplication.getInstance().addActivity(this);
        activity = this;

        userId = SharedPrefs.get(this, "userId", "");
        baseUrl = ServerUrls.apiBaseUrl;

        progressDialog = new ProgressDialog(this);

        initViews();
    }

    @Override
    protected void inject(ComponentInjector builder) {
        builder.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        // Clears the static reference only if it still points here, so destroying an older
        // instance after a newer one was created keeps the newer one.
        if (activity == this) {
            activity = null;
        }
    }


    public void initViews() {
        ((TextView) findViewById(R.id.title)).setText("安全设置");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        levelText = (TextView) findViewById(R.id.tv_level);
        attestationText = (TextView) findViewById(R.id.tv_go_attestation);
        attestationText.setOnClickListener(this);
        updatePwdLayout = (RelativeLayout) findViewById(R.id.rl_update_pwd);
        updatePwdLayout.setOnClickListener(this);
        paymentPwdLayout = (RelativeLayout) findViewById(R.id.rl_payment_pwd);
        paymentPwdLayout.setOnClickListener(this);
        paypwdText = (TextView) findViewById(R.id.tv_paypwd);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new SecuritySettingsRetryListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog cannot be dismissed by tapping outside it, so it stays up while the reload
        // started just below is running.
        if(!firstLoad){
            progressDialog.setMessage("数据加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        loadSafeSettings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                SecuritySettingsActivity.this.finish();
                break;
            case R.id.rl_update_pwd:
                startActivity(new Intent(SecuritySettingsActivity.this, UpdatePwdActivity.class));
                break;
            case R.id.tv_go_attestation:
                startActivity(new Intent(SecuritySettingsActivity.this, AttestationActivity.class));
                break;
            case R.id.rl_payment_pwd:
                startActivity(new Intent(SecuritySettingsActivity.this, PaymentPwdActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 安全级别和是否有支付密码
     */
    final void loadSafeSettings() {
        // Runs on every resume, so changes made in the password or attestation screens are fetched
        // again on return.
        if(firstLoad){
            loadingView.setLoadingStatus(0);  // 显示加载进度框
        }
        RequestParams params = new RequestParams();
        String searchAdUrl = baseUrl + "Account/SafeSetting";
        params.put("userId", userId);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(searchAdUrl, params, new SecuritySettingsResponseHandler(this));
    }
}
