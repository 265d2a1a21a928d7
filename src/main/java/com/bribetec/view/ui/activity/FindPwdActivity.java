/*
 * Resets a password by phone verification code. The code button validates the phone number, starts
 * a 60-second VerifyCodeTimer that keeps the button disabled and counts down on its label, and
 * sends a GET to Account/GetAppVerifyCode. The submit button checks the network, shows a progress
 * dialog, and then submit validates the fields in a fixed order before posting the phone, code and
 * trimmed new password to Account/DoResetPwd through FindPwdResponseHandler. Each failed
 * validation dismisses the dialog and re-enables submit itself.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.bribetec.view.util.EmojiUtil;
import com.bribetec.view.util.ServerUrls;

/**
 * 找回密码页面
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener
{
    TextView submitView;
    ProgressDialog progressDialog;

    private Button codeButton;
    private RelativeLayout backLayout;
    private EditText codeEdit, passwordEdit, confirmPasswordEdit;
    private EditText phoneEdit;
    private String baseUrl;
    /**
     * Created once in onCreate and reused for every code request; onDestroy cancels it so no ticks
     * reach the views after the activity is gone.
     */
    private VerifyCodeTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        MyApplication.getInstance().addActivity(this);

        ((TextView) findViewById(R.id.title)).setText("找回密码");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        codeButton = (Button) findViewById(R.id.btnCode);
        codeButton.setOnClickListener(this);

        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setText("完成");
        submitView.setVisibility(View.VISIBLE);
        submitView.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // Prefills the phone field from the "phone" intent extra.
        phoneEdit.setText(getIntent().getStringExtra("phone"));
        codeEdit = (EditText) findViewById(R.id.et_idcode);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_compassword);

        baseUrl = ServerUrls.apiBaseUrl;
        progressDialog = new ProgressDialog(this);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about one step per
        // second.
        timer = new VerifyCodeTimer(60000, 1000);
    }

    @Override
    protected void inject(ComponentInjector injector)
    {
        injector.inject(this);
    }

    @Override
    protected void onDestroy()
    {
        timer.cancel();
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v)
    {
        // There is no default branch, so clicks from any other view are ignored.
        switch (v.getId())
        {
        case R.id.btnCode:
            requestVerifyCode();
            break;
        case R.id.rl_back:
            finish();
            break;
        case R.id.tv_submit:
            // The network check comes before field validation. The button and dialog are switched
            // on before submit runs, so every rejecting branch in submit has to undo both.
            if (a_2.a(FindPwdActivity.this))
            {
                submitView.setEnabled(false);
                progressDialog.setMessage("提交数据中...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                submit();
            }
            else
            {
                Toast.makeText(FindPwdActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void submit()
    {
        // Only the first failed rule is reported, checked in this order: phone empty, phone length
        // 11, password blank, password length 6 to 24, Chinese characters, emoji, confirmation
        // empty, mismatch, code empty. The phone check counts characters, not digits.
        if (phoneEdit.getText().toString().equals(""))
        {
            progressDialog.dismiss();
            submitView.setEnabled(true);
            Toast.makeText(this, "请填写您的手机号", Toast.LENGTH_SHORT).show();
        }
        else if (phoneEdit.getText().toString().length() != 11)
        {
            progressDialog.dismiss();
            submitView.setEnabled(true);
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        }
        else if (passwordEdit.getText().toString().trim().equals(""))
        {
            // A password made only of whitespace is cleared from the field.
            passwordEdit.setText("");
            progressDialog.dismiss();
            submitView.setEnabled(true);
            Toast.makeText(this, "请填写您的新密码", Toast.LENGTH_SHORT).show();
        }
        else if (passwordEdit.getText().toString().trim().length() < 6
                || passwordEdit.getText().toString().trim().length() > 24)
        {
            progressDialog.dismiss();
            submitView.setEnabled(true);
            Toast.makeText(this, "密码长度是6到24个字符", Toast.LENGTH_SHORT).show();
        }
        else if (EmojiUtil.containsChinese(passwordEdit.getText().toString().trim()))
        {
            progressDialog.dismiss();
            submitView.setEnabled(true);
            Toast.makeText(this, R.string.password_chinese, Toast.LENGTH_SHORT).show();
        }
        else if (EmojiUtil.containsEmoji(passwordEdit.getText().toString().trim()))
        {
            progressDialog.dismiss();
            submitView.setEnabled(true);
            Toast.makeText(this, R.string.password_emoji, Toast.LENGTH_SHORT).show();
        }
        else if (confirmPasswordEdit.getText().toString().equals(""))
        {
            progressDialog.dismiss();
            submitView.setEnabled(true);
            Toast.makeText(this, "请确认您的新密码", Toast.LENGTH_SHORT).show();
        }
        else if (!passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim()))
        {
            progressDialog.dismiss();
            submitView.setEnabled(true);
            Toast.makeText(this, "您填写的两次密码不一致", Toast.LENGTH_SHORT).show();
        }
        else if (codeEdit.getText().toString().equals(""))
        {
            progressDialog.dismiss();
            submitView.setEnabled(true);
            Toast.makeText(this, "请填写您收到的验证码", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The keyboard is hidden only when the request is really sent; peekDecorView can
            // return null, so it is checked first.
            View view = getWindow().peekDecorView();
            if (view != null)
            {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            RequestParams params = new RequestParams();
            String url = baseUrl + "Account/DoResetPwd";
            // The phone is sent exactly as typed, while the password is sent trimmed, matching how
            // it was validated.
            params.put("phone", phoneEdit.getText().toString());
            params.put("verifyCode", codeEdit.getText().toString());
            params.put("newPwd", passwordEdit.getText().toString().trim());

            (new AsyncHttpClient()).post(url, params, new FindPwdResponseHandler(FindPwdActivity.this));
        }
    }

    private void requestVerifyCode()
    {
        if (phoneEdit.getText().toString().equals(""))
        {
            Toast.makeText(this, "请填写您的手机号", Toast.LENGTH_SHORT).show();
        }
        else if (phoneEdit.getText().toString().length() != 11)
        {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The countdown starts before the request and does not depend on its outcome. The
            // button stays disabled and grey until onFinish restores it.
            timer.start();
            codeButton.setEnabled(false);
            codeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray));
            RequestParams params = new RequestParams();
            String url = baseUrl + "Account/GetAppVerifyCode";
            params.put("phone", phoneEdit.getText().toString());

            (new AsyncHttpClient()).get(url, params, new FindPwdSimpleResponseHandler(FindPwdActivity.this));
        }
    }

    class VerifyCodeTimer extends CountDownTimer
    {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {
            // Restores the label, the enabled state and the blue background that requestVerifyCode
            // replaced.
            codeButton.setText("获取验证码");
            timer.cancel();
            codeButton.setEnabled(true);
            codeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round));
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division truncates, so 45300 ms remaining shows as "重新发送(45)".
            codeButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }

}
