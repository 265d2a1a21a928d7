/*
 * Links a phone number to a social-login identity that arrives as intent extras (name, id, type,
 * icon, gender, action). The code button checks the phone field, starts a 60-second resend
 * countdown and requests an SMS code. Submit does not send anything directly: it disables itself,
 * shows a progress dialog and starts a location fix. LocationReceiver then records the coordinates
 * and calls register(), which validates the form and posts the registration. The remaining methods
 * each post one request and pass this activity to a separate response-handler class.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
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

public class AuthActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private Button codeButton;
    private String baseUrl;
    private TextView agreementText;
    /**
     * Starts true, is flipped by each tap on rl_remember, and register() refuses to continue while
     * it is false.
     */
    private boolean agreed = true;
    private RelativeLayout rememberLayout;
    private ImageView rememberIcon;
    ProgressDialog progressDialog;
    EditText phoneEdit, passwordEdit;
    private EditText idCodeEdit;
    /**
     * Filled from intent extras in onCreate and forwarded unchanged in the registration request;
     * loginType is also mapped to a number there.
     */
    private String nickName, loginId, loginType, headIcon, gender;
    /**
     * Set true by doLogin; nothing in this class resets it.
     */
    boolean loggingIn;
    String easemobUsername, userRole, showPraise;
    String action;
    String publisherId;

    protected String userHeadIcon, userNickname;
    private LocationClient locationClient;
    /**
     * Set to "longitude,latitude", or "" when the fix has no city, by LocationReceiver right
     * before it calls register(), so register always sends the value from the latest fix.
     */
    private String location;
    private LocationReceiver locationReceiver;
    private CodeCountDownTimer codeTimer;
    TextView submitText;

    Handler handler = new AuthHandler(AuthActivity.this);

    final TagAliasCallback tagAliasCallback = new LoginRedirectCallback(this);

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        MyApplication.getInstance().addActivity(this);

        baseUrl = ServerUrls.apiBaseUrl;
        nickName = getIntent().getStringExtra("name");
        loginId = getIntent().getStringExtra("id");
        loginType = getIntent().getStringExtra("type");
        headIcon = getIntent().getStringExtra("icon");
        gender = getIntent().getStringExtra("gender");
        action = getIntent().getStringExtra("action");
        // 60000 ms in total with a tick each 1000 ms, so the resend label counts down from about
        // 59 and the button unlocks after one minute.
        codeTimer = new CodeCountDownTimer(60000, 1000);

        progressDialog = new ProgressDialog(this);

        // Uses the application context; the listener registered here is unregistered in onDestroy.
        // The option asks for an address, which the receiver stores under "LocationAddress".
        locationClient = new LocationClient(getApplication());
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        locationClient.setLocOption(option);
        initViews();

    }

    /**
     * 倒计时操作
     *
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, the enabled state and the blue background that sendVerifyCode
            // changed, so another code can be requested.
            codeButton.setText("获取验证码");
            codeTimer.cancel();
            codeButton.setEnabled(true);
            codeButton.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.btn_blue_round));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 45300 ms left gives 45, shown as
            // "重新发送(45)".
            codeButton.setText("重新发送" + "(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and the location client here keeps ticks and a late fix from touching
        // views or calling register() after the activity is gone, and dismissing the dialog avoids
        // leaking its window.
        codeTimer.cancel();
        locationClient.unRegisterLocationListener(locationReceiver);
        locationClient.stop();
        progressDialog.dismiss();
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        codeButton = (Button) findViewById(R.id.btnCode);
        codeButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        idCodeEdit = (EditText) findViewById(R.id.et_idcode);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementText.setText("<嘉禾服务协议>");
        agreementText.setOnClickListener(this);
        rememberLayout = (RelativeLayout) findViewById(R.id.rl_remember);
        rememberLayout.setOnClickListener(this);
        rememberIcon = (ImageView) findViewById(R.id.iv_remember);
        TextView mTextView = (TextView) findViewById(R.id.title);
        mTextView.setText("验证手机号");

        submitText = (TextView) findViewById(R.id.tv_submit);
        submitText.setVisibility(View.VISIBLE);
        submitText.setText("提交");
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnCode:
            sendVerifyCode();
            break;
        case R.id.rl_remember:
            // Each tap switches both the icon and the flag, so the image always matches whether
            // register() will accept the form.
            if (agreed == true) {
                rememberIcon.setImageResource(R.drawable.icon_rpwd);
                agreed = false;
            } else {
                rememberIcon.setImageResource(R.drawable.icon_blue_agreement);
                agreed = true;
            }
            break;
        case R.id.tv_agreement:
            Intent intent = new Intent(AuthActivity.this, WebViewActivity.class);
            intent.putExtra("url", "http://www.agreement.example/ag/ag2.html");
            intent.putExtra("titleName", "协议内容");
            startActivity(intent);
            break;
        case R.id.rl_back:
            finish();
            break;
        case R.id.tv_submit:
            // When a_2.a returns false, only the toast is shown: the submit button stays enabled
            // and no location request starts.
            if (!a_2.a(this)) {
                Toast.makeText(this, R.string.the_current_network,
                        Toast.LENGTH_SHORT).show();
            } else {
                // The button stays disabled until register() rejects the input; on a valid form it
                // is not re-enabled in this class.
                submitText.setEnabled(false);
                // The form is validated later, in register(), which runs from the location
                // callback, so bad input is reported only after a fix arrives.
                locationClient.start();

                // peekDecorView can return null if the window has no decor view yet; the keyboard
                // is hidden only when a window token is available.
                View v1 = getWindow().peekDecorView();
                if (v1 != null) {

                    InputMethodManager imm = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                }
                progressDialog.setMessage("正在提交....");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            break;
        default:
            break;
        }
    }

    private void sendVerifyCode() {
        // Only emptiness and an exact length of 11 characters are checked, so a 10-character entry
        // is rejected but 11 letters would pass.
        if (phoneEdit.getText().toString().equals("")) {
            Toast.makeText(AuthActivity.this, "请输入您的手机号",
                    Toast.LENGTH_SHORT).show();
        } else if (phoneEdit.getText().toString().length() != 11) {
            Toast.makeText(AuthActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The countdown and the disabled gray button begin before the request is sent and do
            // not depend on its response.
            codeTimer.start();
            codeButton.setEnabled(false);
            codeButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_gray));

            RequestParams params = new RequestParams();
            String url = baseUrl + "Account/GetAppVerifyCode";
            params.put("phone", phoneEdit.getText().toString());
            new AsyncHttpClient().get(url, params, new AuthResponseHandler(this));
        }
    }

    private void register() {
        // The checks run in this order and stop at the first failure, which dismisses the dialog,
        // re-enables submit and shows one toast. The password is trimmed before each check, so "
        // abc12  " becomes "abc12" (5 characters) and fails the 6 to 24 inclusive range.
        if (agreed == false) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(AuthActivity.this, "请阅读并同意《嘉禾使用协议》",
                    Toast.LENGTH_SHORT).show();
        } else if (phoneEdit.getText().toString().equals("")) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(AuthActivity.this, "请填写您的手机号",
                    Toast.LENGTH_SHORT).show();
        } else if (phoneEdit.getText().toString().length() != 11) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(AuthActivity.this, "手机号码格式不对", Toast.LENGTH_SHORT)
                    .show();
        } else if (passwordEdit.getText().toString().trim().equals("")) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(AuthActivity.this, "请填写您的密码", Toast.LENGTH_SHORT)
                    .show();
        } else if (!(passwordEdit.getText().toString().trim().length() >= 6 && passwordEdit
                .getText().toString().trim().length() <= 24)) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(AuthActivity.this, "密码长度是6到24个字符",
                    Toast.LENGTH_SHORT).show();

        } else if (EmojiUtil.containsChinese(passwordEdit.getText().toString().trim())) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(AuthActivity.this, R.string.password_chinese,
                    Toast.LENGTH_SHORT).show();

        } else if (EmojiUtil.containsEmoji(passwordEdit.getText().toString().trim())) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(AuthActivity.this, R.string.password_emoji,
                    Toast.LENGTH_SHORT).show();

        } else if (idCodeEdit.getText().toString().equals("")) {
            progressDialog.dismiss();
            submitText.setEnabled(true);
            Toast.makeText(AuthActivity.this, "请填写您收到的验证码",
                    Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            String url = baseUrl + "Account/DoRegister";
            params.put("invitePhone", "");
            params.put("phone", phoneEdit.getText().toString());
            params.put("verifyCode", idCodeEdit.getText().toString());
            params.put("pwd", passwordEdit.getText().toString().trim());
            // An empty string when the fix had no city.
            params.put("loglat", location);
            // QQ maps to 1, Wechat to 2 and SinaWeibo to 3; any other type string sends no
            // loginType parameter at all.
            if (loginType.equals("QQ")) {
                params.put("loginType", 1);
            }
            if (loginType.equals("Wechat")) {
                params.put("loginType", 2);
            }
            if (loginType.equals("SinaWeibo")) {
                params.put("loginType", 3);
            }
            params.put("loginId", loginId);
            params.put("nickName", nickName);
            params.put("headIcon", headIcon);
            new AsyncHttpClient().post(url, params, new BindPhoneResponseHandler(this));
        }

    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping right away means one submit tap leads to one fix and one register() call.
            locationClient.stop();
            // Without a city, nothing is written to SharedPrefs and the location is sent as an
            // empty string.
            if (location.getCity() != null) {
                SharedPrefs.putString(AuthActivity.this, "LocationAddress",
                        location.getAddrStr());
                // Each coordinate is scaled by 10^6, cast to int and divided back, which truncates
                // toward zero at six decimals: 116.4073958 becomes 116407395 and then 116.407395.
                // Longitude is written first. The same string is kept in the field below.
                SharedPrefs
                        .putString(AuthActivity.this, "latlog",
                                ((int) (1000000 * location.getLongitude())) / 1000000.0
                                        + ","
                                        + ((int) (1000000 * location
                                                .getLatitude())) / 1000000.0);
                AuthActivity.this.location = ((int) (1000000 * location
                        .getLongitude())) / 1000000.0
                        + ","
                        + ((int) (1000000 * location.getLatitude())) / 1000000.0;
            } else {
                AuthActivity.this.location = "";
            }

            register();
        }
    }

    final void doLogin() {
        loggingIn = true;

        RequestParams params = new RequestParams();
        params.put("phone", phoneEdit.getText().toString());
        params.put("pwd", passwordEdit.getText().toString().trim());
        String url = ServerUrls.apiBaseUrl + "Account/DoLogin";
        new AsyncHttpClient().post(url, params, new AuthLoginHandler(this));
    }

    public void loginEasemob() {
        // The Easemob user name is passed as both the user name and the password.
        EMChatManager.getInstance().login(easemobUsername, easemobUsername,
                new AuthEmCallback(this));
    }

    final void checkIntegral() {
        RequestParams params = new RequestParams();
        String url = ServerUrls.apiBaseUrl + "IntegralMall/Check";
        // The Easemob user name is sent as the userId.
        params.put("userId", easemobUsername);
        new AsyncHttpClient().post(url, params, new AuthIntegralHandler(this));
    }

    void refreshOnlineStatus(String statusCode) {
        // Reads the id from SharedPrefs; if no id is stored, the request is sent with an empty
        // userId.
        String userId = SharedPrefs.getString(this, "userId", "");
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("statusCode", statusCode);
        String url = ServerUrls.apiBaseUrl
                + "Account/DoRefreshUserOnlineStatus";
        new AsyncHttpClient().post(url, params, new StatusUpdateHandler(this));
    }
}
