/*
 * Shows one task's details and wires its action button. loadTaskRole sends two independent GETs on
 * one client: the task detail goes to SignTaskHandler, and the invite share texts go to
 * SignInfoHandler; both handlers get this activity and can reach its package-visible views and
 * share fields. The button is visible for a share code, or for a task whose state extra is true
 * and which target() maps to a screen. onClick makes the same split: share codes open ShareUtil's
 * share with the loaded texts, and other codes start the target() screen.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.ShareUtil;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;

/**
 * Task detail from the task centre (extras taskName, code, state): points, rule, requirement and
 * introduction; a share task's button opens the share sheet; while state is true (not done yet) another
 * task's button leads to where it is done.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes that turn the button into a share action; any code not listed can only open a screen
     * through target().
     */
    private static final String[] SHARE_CODES = {"share_qq", "share_qzone", "wechat_friends", "circle_friends", "microblog", "invite"};
    LoadingView loadingView;
    TextView integralView, taskRoleView, taskRequestView, taskIntroductView;
    /**
     * These start as "", so a tap before SignInfoHandler's reply shares empty texts.
     */
    String shareContent = "", shareTitleSuffix = "", shareImageUrl = "";
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        MyApplication.getInstance().addActivity(this);
        code = getIntent().getStringExtra("code");
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("taskName"));
        findViewById(R.id.rl_back).setOnClickListener(this);
        integralView = (TextView) findViewById(R.id.tv_integral);
        taskRoleView = (TextView) findViewById(R.id.tv_task_role);
        taskRequestView = (TextView) findViewById(R.id.tv_task_request);
        taskIntroductView = (TextView) findViewById(R.id.tv_task_introduct);
        View goButton = findViewById(R.id.btn_go);
        goButton.setOnClickListener(this);
        // && binds tighter than ||, so a share code always shows the button; otherwise both are
        // needed, e.g. code "address" with state false gives GONE, and with state true gives
        // VISIBLE.
        goButton.setVisibility(Arrays.asList(SHARE_CODES).contains(code)
                || getIntent().getBooleanExtra("state", false) && target() != null ? View.VISIBLE : View.GONE);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new SignRetryListener(this));
        loadTaskRole();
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

    /** Task rules (IntegralMall/GetTaskDetail) and the share texts (IntegralMall/ShareInviteData). */
    void loadTaskRole() {
        loadingView.setLoadingStatus(0);
        RequestParams params = new RequestParams();
        params.put("userId", SharedPrefs.getString(this, "userId", ""));
        params.put("code", code);
        AsyncHttpClient client = new AsyncHttpClient();
        // Both requests are asynchronous and share one client, so their replies can arrive in
        // either order.
        client.get(ServerUrls.apiBaseUrl + "IntegralMall/GetTaskDetail", params, new SignTaskHandler(this));
        RequestParams shareParams = new RequestParams();
        shareParams.put("type", "1");
        client.get(ServerUrls.apiBaseUrl + "IntegralMall/ShareInviteData", shareParams, new SignInfoHandler(this));
    }

    /** The screen where a task other than sharing is done, or null. */
    private Intent target() {
        // Builds a new Intent on each call, so onClick's null check and its startActivity each get
        // their own instance.
        if ("check".equals(code)) return new Intent(this, IntegralStoreActivity.class);
        if ("attestation".equals(code)) return new Intent(this, AttestationActivity.class);
        if ("address".equals(code)) return new Intent(this, ManageShippingAddressActivity.class);
        if ("perfect_data".equals(code)) return new Intent(this, UserDataActivity.class).putExtra("task", "like");
        if (Arrays.asList("bind_qq", "bind_wechat", "bind_weibo", "email").contains(code)) return new Intent(this, UserDataActivity.class);
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (Arrays.asList(SHARE_CODES).contains(code)) {
            // Clears the static ShareUtil.shareExtra so that this share does not carry an extra
            // set elsewhere.
            ShareUtil.shareExtra = "";
            // "0" reports a share task to User/SharedForIntegral; the invite share earns nothing by itself.
            ShareUtil.share(this, shareTitleSuffix, "", shareContent, shareImageUrl, ServerUrls.appDownloadUrl,
                    code.equals("invite") ? "" : "0", false);
        } else if (target() != null) {
            // onClick does not check state again; only the button's visibility keeps a finished
            // task from reaching this line.
            startActivity(target());
        }
    }
}
