/*
 * Sets the payment password. The screen takes a six-digit numeric password twice and an SMS
 * verification code, checks them locally, and then posts userId, phone, code and password to
 * Account/DoSetPayPwd, with PaymentPwdSetHandler taking the reply. userId and phone are read from
 * SharedPrefs in onCreate, and the phone row is hidden. The code button starts a 60-second
 * CodeCountdown that keeps the button disabled while it runs, and asks Account/GetAppVerifyCode to
 * send a code to that stored phone.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

/**
 * 设置修改支付密码
 */
public class PaymentPwdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleView;
    TextView submitView;
    private Button codeButton;
    private EditText pwdEdit, confirmPwdEdit, codeEdit;
    private RelativeLayout phoneLayout;
    private View phoneView;

    /**
     * Both values are read once in onCreate with an empty-string default, so a missing preference
     * is sent to the server as an empty parameter rather than failing here.
     */
    private String userId, phone, baseUrl;
    ProgressDialog progressDialog;
    /**
     * A single timer instance is created in onCreate, restarted by each code request and cancelled
     * in onDestroy.
     */
    private CodeCountdown codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepwd);
        MyApplication.getInstance().addActivity(this);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("支付密码");
        codeButton = (Button) findViewById(R.id.btnCode);
        codeButton.setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setText("完成");
        submitView.setVisibility(View.VISIBLE);
        submitView.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.et_idcode);
        pwdEdit = (EditText) findViewById(R.id.et_password);
        pwdEdit.setHint("新密码（请输入6位数字）");
        // LengthFilter caps input at 6 characters, and DigitsKeyListener(false, false) accepts
        // only the digits 0-9, with no sign and no decimal point; fewer than 6 digits can still be
        // entered.
        pwdEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        pwdEdit.setKeyListener(new DigitsKeyListener(false, false));
        confirmPwdEdit = (EditText) findViewById(R.id.et_compassword);
        confirmPwdEdit.setHint("密码确认（请输入6位数字）");
        confirmPwdEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        confirmPwdEdit.setKeyListener(new DigitsKeyListener(false, false));
        baseUrl = ServerUrls.apiBaseUrl;

        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        // The phone row and its divider are hidden because the code is always requested for the
        // phone stored in preferences, not for a typed number.
        phoneLayout.setVisibility(View.GONE);
        phoneView = findViewById(R.id.view_phone);
        phoneView.setVisibility(View.GONE);
        phone = SharedPrefs.getString(this, "phone", "");
        userId = SharedPrefs.getString(this, "userId", "");
        progressDialog = new ProgressDialog(this);
        // Counts down 60000 ms and ticks every 1000 ms, which drives the button label in onTick.
        codeTimer = new CodeCountdown(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before teardown so its callbacks stop updating codeButton once
        // the activity is going away.
        codeTimer.cancel();
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // The dialog is shown before validation runs, so every failing branch in
                // submitPassword has to dismiss it again.
                progressDialog.setMessage("正在提交数据...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                submitPassword();
                break;
            case R.id.btnCode:
                sendVerifyCode();
                break;
        }
    }

    /**
     * 提交密碼修改
     */
    private void submitPassword() {
        // Checks run in order: empty password, length not 6, empty confirmation, empty code, then
        // equality; only the first failing check shows a toast. For example, "1234" fails the
        // length check before the code field is looked at.
        if (pwdEdit.getText().toString().equals("")) {
            progressDialog.dismiss();
            Toast.makeText(this, "请填写您的新密码", Toast.LENGTH_SHORT).show();
        } else if (pwdEdit.getText().toString().length() != 6) {
            progressDialog.dismiss();
            Toast.makeText(this, "密码为6个字符", Toast.LENGTH_SHORT).show();
        } else if (confirmPwdEdit.getText().toString().equals("")) {
            progressDialog.dismiss();
            Toast.makeText(this, "请确认您的新密码", Toast.LENGTH_SHORT).show();
        } else if (codeEdit.getText().toString().equals("")) {
            progressDialog.dismiss();
            Toast.makeText(this, "请填写您收到的验证码", Toast.LENGTH_SHORT).show();
        } else {
            // The confirmation's length is never checked on its own; requiring it to equal the
            // already length-checked password covers that case.
            if (pwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
                // 隐藏软键盘
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                String url = baseUrl + "Account/DoSetPayPwd";
                params.put("userId", userId);
                params.put("phone", phone);
                params.put("verifyCode", codeEdit.getText().toString());
                params.put("pwd", pwdEdit.getText().toString());
                // Submit is disabled before the POST so repeated taps cannot send duplicate
                // requests; nothing in this class enables it again.
                submitView.setEnabled(false);
                com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
                client.post(url, params, new PaymentPwdSetHandler(this));
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, "您填写的两次密码不一致", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 獲取驗證碼
     */
    private void sendVerifyCode() {
        // The countdown starts and the button is disabled before the request is sent, whatever its
        // outcome; only CodeCountdown.onFinish enables it again.
        codeTimer.start();
        codeButton.setEnabled(false);
        codeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray));
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        String url = baseUrl + "Account/GetAppVerifyCode";
        params.put("phone", phone);
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.get(url, params, new PaymentPwdEmptyHandler(this));
    }

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }

    /**
     * Inner timer that shows the remaining seconds on codeButton and restores its text, enabled
     * state and blue background when the time runs out.
     */
    class CodeCountdown extends CountDownTimer {

        public CodeCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeButton.setText("获取验证码");
            codeTimer.cancel();
            codeButton.setEnabled(true);
            codeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42300 ms remaining is shown as "重新发送(42)".
            codeButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

    }
}
