/*
 * Builds the VIP purchase screen, fills three fixed plans and loads the VIP state. A tap on the
 * open button checks the network and then runs the identity check. VerifyHandler calls createOrder
 * on success, and the order's handler leads on to the payment result that arrives in
 * onActivityResult. The identity check and the order share progressDialog; only its message
 * changes between the two steps.
 */
package com.bribetec.view.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.PayAdapter;
import com.bribetec.view.models.Pay;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chatuidemo.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Buy or renew VIP: VIP state (User/GetVipStatus), a plan, the real-name check
 * (User/CheckIdentification), the order (User/SubmitVipOrder) and the payment plug-in. Only the
 * plug-in's "success" counts as paid, and then the VIP state is fetched again from the server.
 */
public class VipPayActivity extends BaseActivity implements View.OnClickListener {
    PayAdapter adapter;
    List<Pay> pays = new ArrayList<Pay>();
    TextView moneyText, nameText, timeText;
    /**
     * goodsCount is read only by createOrder, which posts it unchanged as the order's goodsCount
     * parameter.
     */
    int timeout, goodsCount;
    ProgressDialog progressDialog;
    LoadingView loadingView;
    ImageView logoImage, headImage;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    View publisherHeadLayout, vipNameLayout, timeLayout, expireText;
    Button dredgeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay);
        MyApplication.getInstance().addActivity(this);
        imageLoader = ImageLoader.getInstance();
        imageOptions = MyApplication.getHeadOptions();
        ((TextView) findViewById(R.id.title)).setText("VIP会员");
        findViewById(R.id.rl_back).setOnClickListener(this);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        headImage = (ImageView) findViewById(R.id.iv_head);
        publisherHeadLayout = findViewById(R.id.rl_head);
        vipNameLayout = findViewById(R.id.ll_vip_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        expireText = findViewById(R.id.tv_expire);
        timeLayout = findViewById(R.id.ll_time);
        timeText = (TextView) findViewById(R.id.tv_time);
        moneyText = (TextView) findViewById(R.id.tv_money);
        dredgeButton = (Button) findViewById(R.id.btn_dredge);
        dredgeButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // Touching outside does not close the dialog, so a stray touch cannot hide it while a
        // request is running.
        progressDialog.setCanceledOnTouchOutside(false);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setRetryClickListener(new VipPayRetryListener(this));
        // Each plan is a label and a price string, in list order. Row 0 is the twelve-month plan
        // at 1200 and row 2 the one-month plan at 180.
        String[][] plans = {{"12个月", "1200"}, {"6个月", "600"}, {"1个月", "180"}};
        for (String[] plan : plans) {
            Pay pay = new Pay();
            pay.setDate(plan[0]);
            pay.setMoney(plan[1]);
            pays.add(pay);
        }
        adapter = new PayAdapter(this);
        ListView payList = (ListView) findViewById(R.id.lv_pay);
        payList.setAdapter(adapter);
        PayOptionClickListener optionListener = new PayOptionClickListener(this);
        payList.setOnItemClickListener(optionListener);
        // Calls the listener by hand for position 0 with a null view, as if the first row were
        // tapped, so a plan is chosen before the user touches the list. The listener must
        // therefore accept a null view.
        optionListener.onItemClick(payList, null, 0, 0);
        loadPayInfo();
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

    private RequestParams userParams() {
        RequestParams params = new RequestParams();
        // With no stored userId the request sends an empty value rather than leaving the parameter
        // out.
        params.put("userId", SharedPrefs.getString(this, "userId", ""));
        return params;
    }

    void loadPayInfo() {
        // Status 0 is set before the network check. Without a network it switches to status 1 and
        // no request goes out.
        loadingView.setLoadingStatus(0);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setLoadingStatus(1);
            Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each call makes a fresh client; no client is kept between requests.
        new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "User/GetVipStatus", userParams(), new VipStatusHandler(this));
    }

    /** Called by VerifyHandler once the real-name check passed. */
    void createOrder() {
        // The dialog left open by the identity check is reused here with a new message rather than
        // a second dialog being created.
        progressDialog.setMessage("正在提交订单...");
        progressDialog.show();
        RequestParams params = userParams();
        params.put("goodsCount", goodsCount);
        new AsyncHttpClient().post(ServerUrls.apiBaseUrl + "User/SubmitVipOrder", params, new OrderSubmitHandler(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or results that arrive without data, are ignored.
        if (requestCode != a_2.REQUEST_CODE || data == null) return;
        String result = data.getStringExtra(a_2.EXTRA_RESULT), message;
        // Matching ignores case. A missing result is null, matches neither literal and is reported
        // as a cancel. Only success fetches the VIP state again.
        if ("success".equalsIgnoreCase(result)) {
            message = "支付成功！";
            loadPayInfo();
        } else if ("fail".equalsIgnoreCase(result)) {
            message = "支付失败！";
        } else {
            message = "您取消了支付";
        }
        new AlertDialog.Builder(this).setTitle("支付结果通知").setMessage(message)
                .setPositiveButton("确定", new EmptyClickListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        // The back row and the open button share this listener, so the view id picks the action.
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.btn_dredge) {
            // Without a network only the toast appears; no dialog is shown and no check is sent.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog.setMessage("正在验证...");
            progressDialog.show();
            // The order request is not sent from here; it follows only if VerifyHandler sees the
            // check pass.
            new AsyncHttpClient().get(ServerUrls.apiBaseUrl + "User/CheckIdentification", userParams(), new VerifyHandler(this));
        }
    }
}
