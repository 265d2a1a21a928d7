/*
 * Transfers the user's points to another user. onCreate shows a loading dialog (cancelling it
 * finishes the screen) and requests the balance from User/GetUserIntegral through
 * PresentIntegralHandler. On submit, the balance is read from its text view and the amount from
 * the input. The screen then opens an AlertDialog for insufficient points or a missing payment
 * password, or opens DialogPwdActivity with the amount and the nickName and toUserId extras it was
 * started with. A "DialogPwd" broadcast ends the flow by returning the amount with RESULT_OK. The
 * flags resultReturned, pwdDialogShown and submitting decide in onResume whether the balance is
 * reloaded.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.AlertDialog;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

/**
 * 转积分给朋友
 */
public class PresentIntegral extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    TextView myIntegralView;
    private EditText integralEdit;
    private TextView submitView;
    ImageView avatarView;
    TextView nameView;
    /**
     * myIntegral is parsed from the displayed balance at each submit; transferIntegral is kept so
     * the broadcast receiver can return it.
     */
    private int myIntegral, transferIntegral;
    ProgressDialog progressDialog;
    /**
     * "0" means no payment password is set; equals is called on it, so it must be non-null by the
     * time a submit passes the balance checks.
     */
    protected String hasPayPwd;
    /**
     * Both flags start true so the first onResume after onCreate skips a reload, since onCreate
     * already loads the balance.
     */
    private boolean resultReturned = true, pwdDialogShown = true, submitting;
    /**
     * Set to null once the receiver unregisters itself, so onDestroy does not unregister it a
     * second time.
     */
    private BroadcastReceiver receiver;
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    // 图片加载类
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_integral);
        MyApplication.getInstance().addActivity(this);
        initViews();
        displayOptions = MyApplication.getLoadingOptions();
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DialogPwd");
        receiver = new ReceiveBroadCast();
        registerReceiver(receiver, filter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Backing out while the blocking loading dialog is up closes the whole screen instead of
        // leaving it without a balance.
        progressDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        loadIntegral();
    }

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }

    /** 獲取積分數目 */
    private void loadIntegral() {
        String userId = SharedPrefs.getString(this, "userId", "");
        com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
        param.put("userId", userId);
        String url = ServerUrls.apiBaseUrl + "User/GetUserIntegral";
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.get(url, param, new PresentIntegralHandler(this));
    }

    public void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("转积分给朋友");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        myIntegralView = (TextView) findViewById(R.id.tv_myIntegral);
        integralEdit = (EditText) findViewById(R.id.et_integral);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setText("转积分");
        submitView.setVisibility(View.VISIBLE);
        submitView.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // Returns early with a toast when the connectivity check fails, before any input
                // is parsed.
                if (!com.easemob.chatuidemo.utils.a_2.a(PresentIntegral.this)) {
                    Toast.makeText(PresentIntegral.this, R.string.the_current_network, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The balance is read back from the displayed text, so the view must hold a plain
                // integer at this point.
                myIntegral = Integer.parseInt(myIntegralView.getText().toString());
                // An empty field becomes 0 and ends in the "请输入积分" toast below, unless the balance
                // is also zero; non-numeric or overflowing text, such as "99999999999", shows the
                // toast here and returns.
                if (integralEdit.getText().toString().equals("")) {
                    transferIntegral = 0;
                } else {
                    try {
                        transferIntegral = Integer.parseInt(integralEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        showToast("请输入积分");
                        return;
                    }
                }
                // Order matters: a zero balance (request 2) is reported before a missing amount,
                // and an amount above the balance (request 3) after it. For example, a balance of
                // 50 with 80 entered opens the dialog with request 3.
                if (myIntegral == 0) {
                    startActivityForResult(
                            new Intent(PresentIntegral.this, AlertDialog.class)
                                    .putExtra("titleIsCancel", true)
                                    .putExtra("msg", "积分不足，现在就去赚积分").putExtra("cancel", true),
                            2);
                } else if (transferIntegral == 0) {
                    showToast("请输入积分");
                } else if (myIntegral < transferIntegral) {
                    startActivityForResult(
                            new Intent(PresentIntegral.this, AlertDialog.class)
                                    .putExtra("titleIsCancel", true)
                                    .putExtra("msg", "积分不足，现在就去赚积分").putExtra("cancel", true),
                            3);
                } else {
                    // Blocks a second dialog while one is pending; onResume resets the flag when
                    // this screen returns.
                    if (!submitting) {
                        submitting = true;
                        if (hasPayPwd.equals("0")) {// 0没有设置支付密码
                            startActivityForResult(
                                    new Intent(PresentIntegral.this, AlertDialog.class)
                                            .putExtra("titleIsCancel", true)
                                            .putExtra("msg", "请设置您的支付密码").putExtra("cancel", true),
                                    1);
                        } else {
                            Intent intent = new Intent(PresentIntegral.this, DialogPwdActivity.class);
                            intent.putExtra("integral", transferIntegral);
                            intent.putExtra("nickName", getIntent().getStringExtra("nickName"));
                            intent.putExtra("toUserId", getIntent().getStringExtra("toUserId"));
                            startActivity(intent);
                            // Marks that the password dialog was opened, so the next onResume does
                            // not reload the balance.
                            pwdDialogShown = true;
                        }
                    }
                }
                break;
        }
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the screen comes back without an activity result and not from the
        // password dialog. One case: an AlertDialog result opens PaymentPwdActivity, and returning
        // from that screen reaches onResume with both flags false.
        if (!this.resultReturned && !this.pwdDialogShown) {
            progressDialog.setMessage("正在加载数据...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            loadIntegral();
        }
        // All three flags are cleared after the check, so each one affects only the first onResume
        // after it is set.
        this.submitting = false;
        this.resultReturned = false;
        this.pwdDialogShown = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the switch so the onResume that follows this result skips the reload.
        this.resultReturned = true;
        switch (requestCode) {
            case 1: // 跳到支付密码设置页面
                if (resultCode == RESULT_OK) {
                    startActivity(new Intent(this, PaymentPwdActivity.class));
                }
                break;
            // Both insufficient-points prompts lead to TaskCenterActivity when confirmed.
            case 2:
            case 3:
                if (resultCode == RESULT_OK) {
                    startActivity(new Intent(this, TaskCenterActivity.class));
                }
        }
    }

    /**
     * 收到支付密码页的广播后返回转出的积分并关闭页面
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself and clears the field, so only the first "DialogPwd"
            // broadcast is handled. The amount is returned as a String extra.
            unregisterReceiver(this);
            receiver = null;
            Intent result = new Intent();
            result.putExtra("integral", "" + transferIntegral);
            PresentIntegral.this.setResult(RESULT_OK, result);
            PresentIntegral.this.finish();
        }
    }

}
