/*
 * Runs the phone-number sign-up screen and chains its network steps through callbacks. Tapping
 * submit hides the keyboard, disables the submit button, shows a progress dialog and runs
 * validateInput. Only when every check passes does it start the Baidu location client.
 * LocationReceiver then stops the client, stores the rounded coordinates and calls doRegister,
 * which posts the form. The submit button and dialog stay in that state for the response handler,
 * which gets this activity instance, just as the handlers created by doLogin, checkIntegral and
 * refreshOnlineStatus do.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.EmojiUtil;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

// 注册页面
public class RegisteActivity extends BaseActivity implements View.OnClickListener {

    protected String headIcon;
    protected String nickname;
    private RelativeLayout backLayout;
    private Button codeButton;
    TextView submitView;
    private TextView agreementView;
    EditText phoneInput;
    private EditText invitePhoneInput, verifyCodeInput;
    EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView rememberView;
    private RelativeLayout rememberLayout;
    private ImageView rememberIcon;
    private boolean agreed = true;// 同意协议
    /**
     * Overwritten in onCreate with the "action" intent extra, which is null when the caller did
     * not supply it, so the "" default does not survive creation.
     */
    String action = "";
    private String baseUrl;
    /**
     * A 60-second countdown with one-second ticks that locks the verify-code button; it is built
     * in onCreate and cancelled in onDestroy.
     */
    private VerifyCodeTimer codeTimer;
    /**
     * Shown on submit; validateInput dismisses it only on failure, so after a valid submit it
     * stays up until later code dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Set to true by doLogin; nothing in this class sets it back to false.
     */
    boolean loggingIn;
    Handler handler = new RegisteMessageHandler( this );
    /**
     * Read by loginChat as both chat user name and password, and sent by checkIntegral; this class
     * never assigns it, so it must be set before those calls.
     */
    String userId;
    String publisherId;
    String showPraise;

    /**
     * Started only after validation passes, and stopped by LocationReceiver on its first callback,
     * so each valid submit yields one registration request.
     */
    private LocationClient locationClient;
    private LocationReceiver locationListener;


    final TagAliasCallback tagAliasCallback = new RegisteTagAliasCallback( this );

    /**
     * Holds "longitude,latitude" truncated to six decimals, or "" when the fix has no city;
     * doRegister sends it as loglat.
     */
    private String location;

    String userRole;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        MyApplication.getInstance().addActivity(this);

        this.action = getIntent().getStringExtra("action");

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("注册");

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        // 验证码按钮
        codeButton = (Button) findViewById(R.id.btnCode);
        codeButton.setOnClickListener(this);
        // 提交按钮
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setVisibility(View.VISIBLE);
        submitView.setOnClickListener(this);

        agreementView = (TextView) findViewById(R.id.tv_agreement);
        agreementView.setText("<远帆服务协议>");
        agreementView.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_phone);
        invitePhoneInput = (EditText) findViewById(R.id.et_invitePhone);
        verifyCodeInput = (EditText) findViewById(R.id.et_idcode);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_compassword);
        rememberIcon = (ImageView) findViewById(R.id.iv_remember);
        rememberView = (TextView) findViewById(R.id.tv_remember);
        rememberLayout = (RelativeLayout) findViewById(R.id.rl_remember);
        rememberLayout.setOnClickListener(this);

        baseUrl = ServerUrls.apiBaseUrl;

        // With millisUntilFinished at 59999, onTick shows 59999 / 1000 = 59, so the label counts
        // down by whole seconds until onFinish restores it.
        codeTimer = new VerifyCodeTimer(60000, 1000);

        progressDialog = new ProgressDialog(this);

        locationClient = new LocationClient(getApplication()); // 声明LoactionClient类  获取定位信息
        locationListener = new LocationReceiver();//百度地图定位服务监听器
        locationClient.registerLocationListener(locationListener); // 注册监听函数

        // Must run after locationClient is created above, because it writes the options into that
        // client.
        initLocation();
    }

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onTick from writing to the button after the screen is gone.
        codeTimer.cancel();
        // Stopping and unregistering keeps a late location fix from calling doRegister on a
        // destroyed activity.
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_remember:
                // The flag starts true, so the first tap shows the unchecked icon and makes
                // validateInput reject the submit until it is tapped again.
                if (agreed) {//不同意
                    rememberIcon.setImageResource(R.drawable.icon_rpwd);
                    agreed = false;
                } else {
                    rememberIcon.setImageResource(R.drawable.icon_blue_agreement);
                    agreed = true;
                }
                break;

            case R.id.tv_agreement://查看协议
                Intent xieyi = new Intent(RegisteActivity.this, WebViewActivity.class);
                xieyi.putExtra("url", "http://www.yuanfan.example/ag/ag2.html");
                xieyi.putExtra("titleName", "协议内容");
                startActivity(xieyi);
                break;
            case R.id.tv_submit:
                // When a_2.a returns false, only the network toast is shown; the button stays
                // enabled and no dialog appears.
                if (!a_2.a(this)) {
                    Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //隐藏键盘
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Disabled before validation so a double tap cannot start two
                    // locate-and-register chains; validateInput re-enables it on any failure.
                    submitView.setEnabled(false);
                    progressDialog.setMessage("正在提交....");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    if (validateInput()) {
                        // Registration continues asynchronously in
                        // LocationReceiver.onReceiveLocation, not here.
                        locationClient.start();
                    }
                }
                break;
            case R.id.btnCode:
                requestVerifyCode();
                break;
            default:
                break;
        }
    }


    //定位相关设置
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // A 1000 ms span would repeat requests, but the receiver stops the client on the first
        // result.
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        locationClient.setLocOption(option);
    }


    /**
     * @Description 验证输入内容
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, which re-enables submit,
        // dismisses the dialog and toasts; the success branch leaves both untouched.
        boolean validationResult = false;
        if (phoneInput.getText().toString().equals("")) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this, "请填写您的手机号", Toast.LENGTH_SHORT)
                    .show();
        } else if (phoneInput.getText().toString().length() != 11) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this, "手机号码格式不对", Toast.LENGTH_SHORT)
                    .show();
        } else if (passwordInput.getText().toString().trim().equals("")) {
            // A password of only spaces is cleared so the field shows it was rejected as empty.
            passwordInput.setText("");
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this, "请填写您的密码", Toast.LENGTH_SHORT).show();
        } else if (passwordInput.getText().toString().trim().length() < 6 || passwordInput.getText().toString().trim().length() > 24) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this, "密码长度是6到24个字符", Toast.LENGTH_SHORT).show();
        } else if (EmojiUtil.containsChinese(passwordInput.getText().toString().trim())) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(this, R.string.password_chinese, Toast.LENGTH_SHORT).show();
        } else if (EmojiUtil.containsEmoji(passwordInput.getText().toString().trim())) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(this, R.string.password_emoji, Toast.LENGTH_SHORT).show();
        } else if (this.confirmPasswordInput.getText().toString().equals("")) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this, "请确认您的密码", Toast.LENGTH_SHORT).show();
        } else if (!this.passwordInput.getText().toString().trim().equals(this.confirmPasswordInput.getText().toString().trim())) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else if (verifyCodeInput.getText().toString().equals("")) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this, "请填写您收到的验证码", Toast.LENGTH_SHORT).show();
        } else if (!invitePhoneInput.getText().toString().equals("")
                && invitePhoneInput.getText().toString().length() != 11) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this, "邀请人手机号码格式不对",
                    Toast.LENGTH_SHORT).show();
        } else if (invitePhoneInput.getText().toString().trim()
                .equals(phoneInput.getText().toString().trim())) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this,
                    "注册手机号不能和邀请人手机号相同", Toast.LENGTH_SHORT).show();
        } else if (!agreed) {
            this.submitView.setEnabled(true);
            progressDialog.dismiss();
            Toast.makeText(RegisteActivity.this,
                    "请阅读并同意<远帆使用协议>", Toast.LENGTH_SHORT).show();
        } else {
            validationResult = true;
        }
        return validationResult;
    }

    /**
     * 注册
     */
    private void doRegister() {
        RequestParams params = new RequestParams();
        String url = baseUrl + "Account/DoRegister";
        // Phone and invite phone are sent untrimmed, but the password is trimmed, as in
        // validation.
        params.put("invitePhone", invitePhoneInput.getText().toString());
        params.put("phone", phoneInput.getText().toString());
        params.put("verifyCode", verifyCodeInput.getText().toString());
        params.put("pwd", this.passwordInput.getText().toString().trim());
        // May be "" when the location fix had no city.
        params.put("loglat", location);
        AsyncHttpClient c = new AsyncHttpClient();
        c.post(url, params, new RegisteSignupResponseHandler( this ));
    }

    final void doLogin() {
        loggingIn = true;
        RequestParams params = new RequestParams();
        params.put("phone", this.phoneInput.getText().toString());
        params.put("pwd", this.passwordInput.getText().toString().trim());
        // Uses ServerUrls.apiBaseUrl directly, which is the same value onCreate copied into
        // baseUrl.
        String url = ServerUrls.apiBaseUrl + "Account/DoLogin";
        AsyncHttpClient c = new AsyncHttpClient();
        c.post(url, params, new RegisteLoginResponseHandler( this ));
    }


    public void loginChat() {
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login( this.userId, this.userId, new RegisteLoginCallback( this )); // 登录环信
    }

    private void requestVerifyCode() {
        // Repeats the phone checks from validateInput on the untrimmed text, but only toasts, with
        // no button or dialog state to reset.
        if (this.phoneInput.getText().toString().equals("")) {
            Toast.makeText(RegisteActivity.this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
        } else if (this.phoneInput.getText().toString().length() != 11) {
            Toast.makeText(RegisteActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            // The countdown and locked button start before the request is sent and last the full
            // 60 seconds, whatever the request outcome.
            this.codeTimer.start();
            codeButton.setEnabled(false);
            codeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray));
            RequestParams params = new RequestParams();
            String url = baseUrl + "Account/GetAppVerifyCode";
            params.put("phone", this.phoneInput.getText().toString());
            AsyncHttpClient c = new AsyncHttpClient();
            c.get(url, params, new RegisteConnectFailToastHandler( this ));
        }
    }

    final void checkIntegral() {
        RequestParams params = new RequestParams();
        String url = ServerUrls.apiBaseUrl + "IntegralMall/Check";
        params.put("userId", this.userId);
        AsyncHttpClient c = new AsyncHttpClient();
        c.post(url, params, new RegisteIntegralResponseHandler( this ));
    }

    void refreshOnlineStatus(String onlineStatus) {    //刷新在线状态的接口
        // This local shadows the userId field and is read from shared preferences, defaulting to
        // "", so it reflects the stored id rather than the field.
        String userId = SharedPrefs.getString(this, "userId", "");
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("statusCode", onlineStatus);
        String url = ServerUrls.apiBaseUrl + "Account/DoRefreshUserOnlineStatus";
        AsyncHttpClient c = new AsyncHttpClient();
        c.post(url, params, new RegisteUpdateStatusResponseHandler( this ));
    }

    class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, enabled state and blue background that requestVerifyCode
            // changed.
            codeButton.setText("获取验证码");
            codeTimer.cancel();
            codeButton.setEnabled(true);
            codeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 30500 ms shows "重新发送(30)".
            codeButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * 实现实位回调监听
     */
    public  class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location1) {
            //Receive Location
            locationClient.stop();
            // Without a city the coordinates are not stored and location is sent empty, but
            // registration still proceeds.
            if (location1.getCity() != null) {
                SharedPrefs.putString(RegisteActivity.this, "LocationAddress", location1.getAddrStr());
                // Each coordinate is truncated, not rounded, to six decimals: 116.4073958 × 1E6 =
                // 116407395.8, cast to 116407395, then divided back to 116.407395.
                SharedPrefs.putString(RegisteActivity.this, "latlog", (int) (location1.getLongitude() * 1E6) / 1E6 + "," + (int) (location1.getLatitude() * 1E6) / 1E6);
                location = (int) (location1.getLongitude() * 1E6) / 1E6 + "," + (int) (location1.getLatitude() * 1E6) / 1E6;
            } else {
                location = "";
            }
            // Runs once per location callback; since the client is stopped above, each started
            // lookup sends one registration.
            doRegister();
        }
    }
}
