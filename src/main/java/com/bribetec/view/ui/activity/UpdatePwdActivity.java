/*
 * Lets a user set a new login password using a verification code sent to a phone number. onCreate
 * binds the views, fills the phone field from the "phone" shared preference and creates one
 * reusable countdown timer. The code button starts a 60-second countdown and requests a code with
 * a GET. The submit button shows a progress dialog and then runs resetPassword. That method checks
 * the inputs in a fixed order and, only when every check passes, POSTs the phone, code and trimmed
 * new password.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.NetWorkUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.EmojiUtil;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    TextView submitText;
    private EditText idCodeEdit, passwordEdit, confirmPasswordEdit, phoneEdit;

    ProgressDialog progressDialog;


    private Button codeButton;

    private CodeCountDownTimer codeTimer;

    /**
     * Captured once from ServerUrls.apiBaseUrl in onCreate; both request URLs are built by
     * appending an endpoint path to it.
     */
    private String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepwd);
        MyApplication.getInstance().addActivity(this);

        // ADJUST_PAN pans the window so the focused field stays visible above the soft keyboard,
        // instead of resizing the layout.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        /** 获取服务器地址 */
        baseUrl = ServerUrls.apiBaseUrl;

        /** 标题设置 */
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("修改登录密码");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        codeButton = (Button) findViewById(R.id.btnCode);
        codeButton.setOnClickListener(this);


        submitText = (TextView) findViewById(R.id.tv_submit);
        submitText.setText("完成");
        submitText.setVisibility(View.VISIBLE);
        submitText.setOnClickListener(this);

        idCodeEdit = (EditText) findViewById(R.id.et_idcode);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.setHint("新密码（请输入24位以内的任意字符）");
        // The filter caps raw typed input at 24 characters; resetPassword repeats the 6–24 check
        // on the trimmed text, because leading or trailing spaces count against this cap.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        confirmPasswordEdit = (EditText) findViewById(R.id.et_compassword);
        confirmPasswordEdit.setHint("密码确认（请输入24位以内的任意字符）");
        confirmPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

        phoneEdit = (EditText) findViewById(R.id.et_phone);

        // The missing-key default is "", which leaves the field empty. Whatever this field holds
        // at click time is the phone value sent by both requests.
        String phone = SharedPrefs.get(UpdatePwdActivity.this, "phone", "");
        phoneEdit.setText(phone);

        progressDialog = new ProgressDialog(this);

        // 60000 ms total with 1000 ms ticks gives about one onTick per second for a minute. The
        // timer is only started in requestVerifyCode, and it is reused for each request.
        codeTimer = new CodeCountDownTimer(60000,1000);
    }

    @Override
    protected void inject(ComponentInjector componentInjector) {
        componentInjector.inject(this);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no pending tick or finish callback writes to
        // codeButton after the activity is gone.
        codeTimer.cancel();
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCode:
                requestVerifyCode();//获取并发送验证码
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // Submit is disabled and the dialog shown before validation runs. Each failing
                // branch in resetPassword dismisses the dialog and re-enables submit, so a
                // rejected form never leaves the screen locked.
                submitText.setEnabled(false);
                progressDialog.setMessage("提交数据中...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                resetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 校验输入并提交重置密码请求
     */
    private void resetPassword() {
        // The checks run in this order, and the first failure shows its toast and stops: network,
        // empty password, length, Chinese characters, emoji, empty confirmation, mismatch, empty
        // code.
        if (!NetWorkUtil.isNetworkConnected(UpdatePwdActivity.this)) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(UpdatePwdActivity.this, R.string.the_current_network,
                    Toast.LENGTH_SHORT).show();
        } else if (passwordEdit.getText().toString().trim().equals("")) {
            // The password is trimmed, so "   " counts as empty; the field is cleared so the stray
            // spaces are not kept.
            passwordEdit.setText("");
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(UpdatePwdActivity.this, "请填写您的新密码", Toast.LENGTH_SHORT)
                    .show();
        } else if (passwordEdit.getText().toString().trim().length() < 6
                || passwordEdit.getText().toString().trim().length() > 24) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(UpdatePwdActivity.this, "密码长度是6到24个字符", Toast.LENGTH_SHORT).show();
        } else if (EmojiUtil.containsChinese(passwordEdit.getText().toString().trim())) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(UpdatePwdActivity.this, R.string.password_chinese ,Toast.LENGTH_SHORT).show();
        } else if (EmojiUtil.containsEmoji(passwordEdit.getText().toString().trim())) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(UpdatePwdActivity.this, R.string.password_emoji ,Toast.LENGTH_SHORT).show();
        } else if (confirmPasswordEdit.getText().toString().equals("")) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(UpdatePwdActivity.this, "请确认您的新密码", Toast.LENGTH_SHORT)
                    .show();
        } else if (!passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(UpdatePwdActivity.this, "您填写的两次密码不一致", Toast.LENGTH_SHORT).show();
        } else if (idCodeEdit.getText().toString().equals("")) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(UpdatePwdActivity.this, "请填写您收到的验证码", Toast.LENGTH_SHORT)
                    .show();
        } else {
            /** 隐藏键盘 */
            View view =UpdatePwdActivity.this.getWindow().peekDecorView();
            // peekDecorView returns null if the window's decor view has not been created yet;
            // hiding the keyboard is skipped in that case.
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
            }

            RequestParams params = new RequestParams();
            // Only newPwd and phone are sent trimmed; verifyCode goes exactly as typed. This
            // branch does not dismiss the dialog or re-enable submit itself.
            String url = baseUrl+ "Account/DoResetPwd";
            params.put("phone", phoneEdit.getText().toString().trim());
            params.put("verifyCode", idCodeEdit.getText().toString());
            params.put("newPwd", passwordEdit.getText().toString().trim());
            new AsyncHttpClient().post(url, params,
                    new UpdatePwdHandler(this));
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // The countdown starts and the button is greyed out before the request is sent, whatever
        // its result. The phone value is not checked here, so an empty field is sent as is.
        codeTimer.start();
        codeButton.setEnabled(false);
        codeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray));

        RequestParams params = new RequestParams();
        String url = baseUrl+ "Account/GetAppVerifyCode";
        params.put("phone", phoneEdit.getText().toString().trim());
        new AsyncHttpClient().get(url, params,
                new UpdatePwdErrorHandler(UpdatePwdActivity.this));
    }

    /**
     * Inner (non-static) class, so its callbacks reach the outer activity's codeButton and
     * resources directly.
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end of the countdown the button's label, enabled state and blue background
            // are restored, undoing what requestVerifyCode set.
            codeButton.setText("获取验证码");

            codeTimer.cancel();
            codeButton.setEnabled(true);
            codeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round));
        }

        @Override
        public void onTick(long y) {
            // The remaining milliseconds are divided as integers, so 59999 ms shows "重新发送(59)" and
            // 999 ms would show 0.
            codeButton.setText("重新发送(" + y/ 1000 + ")");
        }
    }

}
