/*
 * Runs the account screens end to end under Robolectric: login, QQ binding, registration, password
 * recovery and change, payment password, real-name check, auto-login, logout, launch flow and city
 * choice. Each test drives real activities through the `type` and `click` helpers and then checks
 * three things: toasts, `SharedPrefs` values read through `pref`, and the records held by the
 * inherited `backend`. Checks made right after a click cover rules the screen enforces itself.
 * Checks wrapped in `waitFor` cover answers that must come back from the server. Login state is
 * shared between steps through the preferences, and the static `MainActivity.instance` is reset
 * before every test.
 */
package com.bribetec.view;

import static com.bribetec.view.StartJobsTest.homeTitles;
import static com.bribetec.view.StartJobsTest.next;
import static com.bribetec.view.StartJobsTest.pass;
import static com.bribetec.view.StartJobsTest.productsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetec.view.ui.activity.AttestationActivity;
import com.bribetec.view.ui.activity.AuthActivity;
import com.bribetec.view.ui.activity.ChooseCityActivity;
import com.bribetec.view.ui.activity.DialogActivity;
import com.bribetec.view.ui.activity.FindPwdActivity;
import com.bribetec.view.ui.activity.IndexActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.MainActivity;
import com.bribetec.view.ui.activity.NewWelcomeActivity;
import com.bribetec.view.ui.activity.PaymentPwdActivity;
import com.bribetec.view.ui.activity.RegisteActivity;
import com.bribetec.view.ui.activity.SecuritySettingsActivity;
import com.bribetec.view.ui.activity.SettingActivity;
import com.bribetec.view.ui.activity.UpdatePwdActivity;
import com.bribetec.view.ui.activity.WebViewActivity;
import com.bribetec.view.util.SharedPrefs;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTestBase {
    @Before
    public void noMainScreenYet() {
        // The static instance outlives a single test, so clearing it stops a main screen built in
        // an earlier test from leaking into the next one.
        MainActivity.instance = null;
    }

    @Test
    public void logInWithPhoneAndPassword() {
        signIn("13800000000", "123456");
        // The seeded account 13800000000 is expected to carry id "1" in the backend, and later
        // tests rely on that id too.
        assertEquals("1", SharedPrefs.getValue(RuntimeEnvironment.getApplication(), "userId", ""));
    }

    /** J01: an empty phone is refused on the spot; a wrong password shows the server's answer and keeps the user out. */
    @Test
    public void j01LoginEmptyFieldAndRefusal() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Submitting with an empty phone is rejected at once without `waitFor`, so the check
        // happens on the screen before any request is sent.
        click(login, R.id.btnLogin);
        assertEquals("请填写您的手机号", toast());
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btnLogin);
        // The wrong-password message comes from the server, so it is awaited. Afterwards the
        // button must be enabled again with its original label, and `isLogin` must still be unset.
        waitFor(() -> "密码错误".equals(toast()));
        TextView button = login.findViewById(R.id.btnLogin);
        assertTrue(button.isEnabled());
        assertEquals("登录", button.getText().toString());
        assertEquals("", pref("isLogin"));
    }

    /** J02: a phone that logged in is remembered (once); typing it fills its password; the clear icon empties both fields. */
    @Test
    public void j02RememberedPhoneAndClear() {
        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Before any login no phone is remembered, so the selector for saved phones stays hidden.
        assertEquals(View.GONE, fresh.findViewById(R.id.user_select).getVisibility());
        signIn("13800000000", "123456");
        // Signing in twice with the same phone must still store it only once. The expected value
        // "13800000000," shows the list is kept as comma-terminated entries.
        signIn("13800000000", "123456");
        assertEquals("13800000000,", pref("phones"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_select).getVisibility());
        type(login, R.id.et_phone, "13800000000");
        // Typing a remembered phone fills in the password that was saved with it.
        assertEquals("123456", text(login, R.id.et_password));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ivDeleteText).getVisibility());
        click(login, R.id.ivDeleteText);
        assertEquals("", text(login, R.id.et_phone));
        assertEquals("", text(login, R.id.et_password));
        assertEquals(View.GONE, login.findViewById(R.id.ivDeleteText).getVisibility());
    }

    /** J03: a QQ account with no phone is sent to bind one; once bound, QQ logs straight in; no WeChat client → toast. */
    @Test
    public void j03QqLoginBindsOrLogsIn() throws Exception {
        // The "action" extra is given so the test can check that it is passed on unchanged to the
        // binding screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("action", "task")).setup().get();
        click(login, R.id.ll_qq);
        // QQ id 100001 is not yet linked to any backend user, so the first QQ login has to go to
        // the phone-binding screen.
        waitFor(() -> "请先绑定手机号".equals(toast()));
        Intent auth = shadowOf(login).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("QQ", auth.getStringExtra("type"));
        assertEquals("100001", auth.getStringExtra("id"));
        assertEquals("task", auth.getStringExtra("action"));
        // Linking the QQ id to the seeded user directly in the backend makes the second QQ click
        // find an account and log straight in.
        backend.user("13800000000").put("qq", "100001");
        click(login, R.id.ll_qq);
        waitFor(() -> "1".equals(pref("isLogin")));
        assertEquals("1", pref("userId"));
        // The system property marks the sharing client as invalid so the WeChat button takes its
        // error path. Clearing it in `finally` keeps later tests from seeing an invalid client
        // even if this wait fails.
        System.setProperty("sharesdk.clientValid", "false");
        try {
            click(login, R.id.ll_wechat);
            waitFor(() -> ShadowToast.showedToast(login.getString(R.string.wechat_error)));
        } finally {
            System.clearProperty("sharesdk.clientValid");
        }
    }

    /** J04: binding a phone to a QQ account registers it, logs in and opens the main screen; the agreement must be accepted. */
    @Test
    public void j04BindPhoneToQqAccount() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, new Intent().putExtra("name", "测试用户").putExtra("type", "QQ")
                .putExtra("id", "100001").putExtra("icon", "").putExtra("gender", "m")).setup().get();
        type(auth, R.id.et_phone, "13900000001");
        click(auth, R.id.btnCode);
        // The SMS code exists only after the backend has handled the code request, so the test
        // waits for it before typing it.
        waitFor(() -> backend.lastCode("13900000001") != null);
        type(auth, R.id.et_password, "abc123");
        type(auth, R.id.et_idcode, backend.lastCode("13900000001"));
        // The first click on the remember row unticks the agreement so the refusal can be seen.
        // The second click ticks it again.
        click(auth, R.id.rl_remember);
        click(auth, R.id.tv_submit);
        waitFor(() -> "请阅读并同意《嘉禾使用协议》".equals(toast()));
        click(auth, R.id.rl_remember);
        click(auth, R.id.tv_submit);
        waitFor(auth::isFinishing);
        assertEquals("100001", backend.user("13900000001").optString("qq"));
        // The id stored locally must be the one the backend gave the newly registered user.
        assertEquals(backend.user("13900000001").optString("id"), pref("userId"));
        next(auth, MainActivity.class);
    }

    /** J05: a new user registers with an SMS code and an inviter, is logged in, and can later log in again. */
    @Test
    public void j05RegisterThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("action", "task")).setup().get();
        click(login, R.id.tv_registe);
        RegisteActivity reg = next(login, RegisteActivity.class);
        fillRegistration(reg, "13900000002", "abc123", "abc123", "13800000000");
        click(reg, R.id.tv_submit);
        waitFor(reg::isFinishing);
        assertEquals("1", pref("isLogin"));
        assertEquals("13900000002", pref("phone"));
        // The inviter's points are checked after registration to show that naming an inviter
        // changes that inviter's record.
        assertEquals(520, backend.user("13800000000").optInt("points"));
        // The login screen that opened registration must finish too, so it does not stay behind
        // once the new user is logged in.
        assertTrue(login.isFinishing());
        // Clearing `isLogin` by hand ends the session without logging out, so the next `signIn`
        // really goes through the login screen again.
        SharedPrefs.putString(app(), "isLogin", "");
        signIn("13900000002", "abc123");
        assertEquals(backend.user("13900000002").optString("id"), pref("userId"));
    }

    /** J05 rules: passwords must match, the inviter can't be oneself, a wrong code or a taken phone is refused by the server. */
    @Test
    public void j05RegisterRefusals() {
        RegisteActivity reg = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        fillRegistration(reg, "13900000003", "abc123", "abc124", "");
        click(reg, R.id.tv_submit);
        // Mismatched passwords and an inviter equal to the registering phone are both refused
        // locally, with no wait. A wrong code and an already registered phone need the server, so
        // those are awaited.
        assertEquals("两次输入的密码不一致", toast());
        type(reg, R.id.et_compassword, "abc123");
        type(reg, R.id.et_invitePhone, "13900000003");
        click(reg, R.id.tv_submit);
        assertEquals("注册手机号不能和邀请人手机号相同", toast());
        type(reg, R.id.et_invitePhone, "");
        // Putting "x" in front of the real code makes sure the code is wrong whatever digits were
        // sent.
        type(reg, R.id.et_idcode, "x" + backend.lastCode("13900000003"));
        click(reg, R.id.tv_submit);
        waitFor(() -> "验证码错误".equals(toast()));
        // After a refusal from the server the submit button must be usable again.
        assertTrue(reg.findViewById(R.id.tv_submit).isEnabled());
        RegisteActivity again = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        fillRegistration(again, "13800000000", "abc123", "abc123", "");
        click(again, R.id.tv_submit);
        waitFor(() -> "该手机号已注册".equals(toast()));
        // None of the refused attempts may create a user or change the existing user's password.
        assertNull(backend.user("13900000003"));
        assertEquals("123456", backend.user("13800000000").optString("pwd"));
    }

    /** J06: the agreement opens as a web page; unticking it stops the registration. */
    @Test
    public void j06AgreementPageAndAcceptance() {
        RegisteActivity reg = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        click(reg, R.id.tv_agreement);
        WebViewActivity page = next(reg, WebViewActivity.class);
        assertEquals("协议内容", text(page, R.id.title));
        fillRegistration(reg, "13900000004", "abc123", "abc123", "");
        // The agreement starts ticked, so this click unticks it and the submit is then refused.
        click(reg, R.id.rl_remember);
        click(reg, R.id.tv_submit);
        assertEquals("请阅读并同意<远帆使用协议>", toast());
    }

    /** J07: a forgotten password is reset with an SMS code (mismatch and wrong code refused); the new one logs in. */
    @Test
    public void j07RecoverForgottenPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000000");
        click(login, R.id.forgetpwd);
        FindPwdActivity find = next(login, FindPwdActivity.class);
        // The phone typed on the login screen is carried over to the recovery screen.
        assertEquals("13800000000", text(find, R.id.et_phone));
        click(find, R.id.btnCode);
        waitFor(() -> backend.lastCode("13800000000") != null);
        type(find, R.id.et_password, "newpw1");
        type(find, R.id.et_compassword, "newpw2");
        // A one-character code gets past the local checks but is refused by the server, which
        // separates the two kinds of check.
        type(find, R.id.et_idcode, "x");
        click(find, R.id.tv_submit);
        assertEquals("您填写的两次密码不一致", toast());
        type(find, R.id.et_compassword, "newpw1");
        click(find, R.id.tv_submit);
        waitFor(() -> "验证码错误".equals(toast()));
        type(find, R.id.et_idcode, backend.lastCode("13800000000"));
        click(find, R.id.tv_submit);
        waitFor(() -> shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "找回密码成功"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // The success dialog is confirmed with its positive button. `pass(0)` then lets the screen
        // close.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        assertTrue(find.isFinishing());
        // Resetting the password does not log the user in. The last line proves the new password
        // works.
        assertEquals("", pref("isLogin"));
        signIn("13800000000", "newpw1");
    }

    /** J08: a logged-in user changes the password from the security settings and is sent back to log in. */
    @Test
    public void j08ChangeLoginPassword() {
        signIn("13800000000", "123456");
        SecuritySettingsActivity security = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        click(security, R.id.rl_update_pwd);
        UpdatePwdActivity update = next(security, UpdatePwdActivity.class);
        // The logged-in phone is filled in for the user, so only a new password is missing and
        // that is the first thing refused.
        assertEquals("13800000000", text(update, R.id.et_phone));
        click(update, R.id.tv_submit);
        assertEquals("请填写您的新密码", toast());
        click(update, R.id.btnCode);
        waitFor(() -> backend.lastCode("13800000000") != null);
        type(update, R.id.et_password, "newpw2");
        type(update, R.id.et_compassword, "newpw2");
        type(update, R.id.et_idcode, backend.lastCode("13800000000"));
        click(update, R.id.tv_submit);
        waitFor(update::isFinishing);
        assertEquals("newpw2", backend.user("13800000000").optString("pwd"));
        // Changing the password ends the session, closes the security screen and opens login.
        assertEquals("", pref("isLogin"));
        assertTrue(security.isFinishing());
        next(update, LoginActivity.class);
    }

    /** J09: the 6-digit payment password is set with an SMS code; too short or mismatched is refused. */
    @Test
    public void j09SetPaymentPassword() {
        signIn("13800000000", "123456");
        ActivityController<SecuritySettingsActivity> security = Robolectric.buildActivity(SecuritySettingsActivity.class).setup();
        // The payment-password state is loaded after the screen opens, so the test waits for "not
        // set" before going on.
        waitFor(() -> "未设置".equals(text(security.get(), R.id.tv_paypwd)));
        click(security.get(), R.id.rl_payment_pwd);
        PaymentPwdActivity pay = next(security.get(), PaymentPwdActivity.class);
        click(pay, R.id.btnCode);
        waitFor(() -> backend.lastCode("13800000000") != null);
        // Four characters fail the length rule before the confirm field is even looked at. Six
        // characters that do not match fail next.
        type(pay, R.id.et_password, "1234");
        click(pay, R.id.tv_submit);
        assertEquals("密码为6个字符", toast());
        type(pay, R.id.et_password, "135790");
        type(pay, R.id.et_compassword, "135791");
        type(pay, R.id.et_idcode, backend.lastCode("13800000000"));
        click(pay, R.id.tv_submit);
        assertEquals("您填写的两次密码不一致", toast());
        type(pay, R.id.et_compassword, "135790");
        click(pay, R.id.tv_submit);
        waitFor(pay::isFinishing);
        assertEquals("支付密码设置成功", toast());
        assertEquals("135790", backend.user("13800000000").optString("payPwd"));
        // Pausing and resuming the controller makes the security screen load its states again, so
        // it shows the new payment password.
        security.pause().resume();
        waitFor(() -> "已设置".equals(text(security.get(), R.id.tv_paypwd)));
    }

    /** J10: from the main screen, logging in for the security settings opens them with the user's level and states. */
    @Test
    public void j10SecuritySettingsAfterLogin() {
        // A main screen is built first so that logging in with action "SecuritySettings" has a
        // main screen behind it when it opens the settings.
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("action", "SecuritySettings")).setup().get();
        // Account 13800000001 is expected to be seeded as verified, with a payment password set,
        // so its level reads high.
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        SecuritySettingsActivity security = next(login, SecuritySettingsActivity.class);
        waitFor(() -> text(security, R.id.tv_level).length() > 0);
        assertEquals("高", text(security, R.id.tv_level));
        assertEquals("已认证", text(security, R.id.tv_go_attestation));
        assertEquals("已设置", text(security, R.id.tv_paypwd));
    }

    /** J11: real-name verification through the ID form (bad ID refused); the security level then rises. */
    @Test
    public void j11RealNameVerification() {
        signIn("13800000000", "123456");
        ActivityController<SecuritySettingsActivity> security = Robolectric.buildActivity(SecuritySettingsActivity.class).setup();
        waitFor(() -> !text(security.get(), R.id.tv_level).isEmpty());
        assertEquals("低", text(security.get(), R.id.tv_level));
        assertEquals("去认证", text(security.get(), R.id.tv_go_attestation));
        click(security.get(), R.id.tv_go_attestation);
        AttestationActivity attest = next(security.get(), AttestationActivity.class);
        // Robolectric only records activities that are started. The verification form is therefore
        // built from the intent `AttestationActivity` started, and its result is handed back by
        // hand with `receiveResult`.
        Intent form = shadowOf(attest).getNextStartedActivity();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, form).setup().get();
        type(dialog, R.id.ed_name, "李四");
        // A five-digit ID is refused locally. The 18-character ID ending in X is accepted and
        // sent.
        type(dialog, R.id.ed_idcard, "12345");
        click(dialog, R.id.btn_submit);
        assertEquals("身份证格式不对", toast());
        type(dialog, R.id.ed_idcard, "11010119900101123X");
        click(dialog, R.id.btn_submit);
        assertTrue(dialog.isFinishing());
        shadowOf(attest).receiveResult(form, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        waitFor(attest::isFinishing);
        assertEquals("认证成功", toast());
        assertEquals("11010119900101123X", backend.user("13800000000").optString("idCard"));
        security.pause().resume();
        waitFor(() -> "已认证".equals(text(security.get(), R.id.tv_go_attestation)));
        // The seeded user goes from low to medium once the ID is verified, while the payment
        // password stays unset.
        assertEquals("中", text(security.get(), R.id.tv_level));
    }

    /** J12: saved credentials log in again when the home page first loads; a stale password ends the session instead. */
    @Test
    public void j12AutoLoginAtStart() throws Exception {
        signIn("13800000000", "123456");
        // Setting the backend flag to offline lets the test see the automatic login at startup
        // turn it back to "1".
        backend.user("13800000000").put("online", "0");
        // With a stored location and city id 200, the home page loads products for city 200
        // without asking for a city.
        SharedPrefs.put(app(), "hasLocation", true);
        SharedPrefs.putString(app(), "NewCityId", "200");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(productsOf(backend, "200").containsAll(homeTitles(main)));
        waitFor(() -> "1".equals(backend.user("13800000000").optString("online")));
        assertEquals("1", pref("isLogin"));
        // Changing the password in the backend makes the stored credentials stale. The next
        // startup must then clear `isLogin` and `userId` and show the data error toast.
        backend.user("13800000000").put("pwd", "changed");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(1000);
        waitFor(() -> "".equals(pref("isLogin")));
        assertEquals(again.getString(R.string.data_error), toast());
        assertEquals("", pref("userId"));
        // The home page still shows city 200 products even when the automatic login fails.
        assertTrue(productsOf(backend, "200").containsAll(homeTitles(again)));
    }

    /** J13: logging out (offered only when logged in) clears the session and marks the user offline. */
    @Test
    public void j13LogOut() {
        SettingActivity guest = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A guest never sees the logout row.
        assertEquals(View.GONE, guest.findViewById(R.id.ll_logout).getVisibility());
        signIn("13800000000", "123456");
        waitFor(() -> "1".equals(backend.user("13800000000").optString("online")));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.ll_logout);
        waitFor(settings::isFinishing);
        assertEquals("", pref("isLogin"));
        assertEquals("", pref("userId"));
        // Logging out clears the local session at once, but the offline flag is written by the
        // server, so it is awaited.
        waitFor(() -> "0".equals(backend.user("13800000000").optString("online")));
    }

    /** J14: once the guide has been gone through, the launch ad shows with a skip button that opens the main screen; without an ad (opened from a push: its count drops) the countdown moves on to the city choice. */
    @Test
    public void j14LaunchAdOrCountdown() {
        NewWelcomeActivity guide = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
        // `pass(2000)` lets the opening delay run before the guide pager is used.
        pass(2000);
        ((ViewPager) guide.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        pass(0);
        // The submit button is looked up inside the pager on page 3. The first run with no
        // location then goes to city choice.
        guide.findViewById(R.id.mViewPager).findViewById(R.id.tv_submit).performClick();
        assertEquals(ChooseCityActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // With an ad image stored and a location known, the next launch shows the ad. The skip
        // button shows only after some time has passed, so the wait advances 100 ms on each poll.
        SharedPrefs.putString(app(), "topAdImage", "images/ad.png");
        SharedPrefs.put(app(), "hasLocation", true);
        NewWelcomeActivity welcome = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
        View skip = welcome.findViewById(R.id.welcome_skip);
        waitFor(() -> {
            pass(100);
            return skip.getVisibility() == View.VISIBLE;
        });
        skip.performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        SharedPrefs.putString(app(), "topAdImage", "");
        SharedPrefs.put(app(), "hasLocation", false);
        // Opening from a notice push lowers the stored system-news count by one, from 3 to 2,
        // before the countdown goes on to city choice with action "welcome".
        SharedPrefs.putInt(app(), "sysNewsCount", 3);
        Intent push = new Intent().putExtra("action", "notice").putExtra("msg_type", "0");
        NewWelcomeActivity plain = Robolectric.buildActivity(NewWelcomeActivity.class, push).setup().get();
        assertEquals(2, SharedPrefs.getInt(app(), "sysNewsCount", 0));
        waitFor(plain::isFinishing);
        assertEquals("welcome", next(plain, ChooseCityActivity.class).getIntent().getStringExtra("action"));
    }

    /** J14: leaving the app on the guide and coming back keeps the guide, and going through it then still saves runFirst25. */
    @Test
    public void j14GuideKeptAcrossPause() {
        ActivityController<NewWelcomeActivity> guide = Robolectric.buildActivity(NewWelcomeActivity.class).setup();
        pass(2000);
        // A pause and resume while the guide is showing must not finish it or jump past it.
        guide.pause().resume();
        assertFalse(guide.get().isFinishing());
        ((ViewPager) guide.get().findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        pass(0);
        guide.get().findViewById(R.id.mViewPager).findViewById(R.id.tv_submit).performClick();
        // `runFirst25` set to "1" marks the guide as done, and `j14PauseWhileAdLoads` uses that to
        // skip it.
        assertEquals("1", pref("runFirst25"));
    }

    /** J14: coming back while the launch ad still loads moves on once; the ad arriving later opens nothing more. */
    @Test
    public void j14PauseWhileAdLoads() {
        // Setting `runFirst25` skips the guide, so this launch goes straight to the ad path.
        SharedPrefs.putString(app(), "runFirst25", "1");
        SharedPrefs.putString(app(), "topAdImage", "images/ad.png");
        SharedPrefs.put(app(), "hasLocation", true);
        ActivityController<NewWelcomeActivity> welcome = Robolectric.buildActivity(NewWelcomeActivity.class).setup();
        // Resuming while the ad is still loading moves on to the main screen at once.
        welcome.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName());
        View skip = welcome.get().findViewById(R.id.welcome_skip);
        waitFor(() -> {
            pass(100);
            return skip.getVisibility() == View.VISIBLE;
        });
        waitFor(() -> {
            pass(100);
            // The private `timer` field is read through reflection. Once it is null, the ad's
            // countdown is over without starting anything more.
            return IntegralJobsTest.field(welcome.get(), "timer") == null;
        });
        // `getNextStartedActivity` removes each intent it returns, so null here means no activity
        // was started after the main screen taken at 410.
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    /** J15: the home page's city button opens the city list (located city shown); picking one reloads the home page for it. */
    @Test
    public void j15ChooseCityFromHome() {
        SharedPrefs.put(app(), "hasLocation", true);
        SharedPrefs.putString(app(), "NewCityId", "201");
        SharedPrefs.putString(app(), "NewCityName", "上海");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // City 201 is expected to have exactly one home product title.
        assertEquals(List.of("上海车险"), homeTitles(main.get()));
        // The handler is called directly on the index screen instance with its own city label as
        // the view.
        IndexActivity.instance.chooseCityClick(IndexActivity.instance.findViewById(R.id.tv_city3));
        ChooseCityActivity choose = next(main.get(), ChooseCityActivity.class);
        ListView cities = choose.findViewById(R.id.lv_city);
        waitFor(() -> "北京".equals(text(choose, R.id.tv_location_city)) && cities.getAdapter().getCount() > 0);
        int row = 0;
        // The list mixes other items with `City` entries, so the loop skips anything that is not a
        // `City` until it finds 北京. If 北京 is missing, `getItem` runs past the end and the test
        // fails.
        while (!(cities.getAdapter().getItem(row) instanceof com.bribetec.view.models.City)
                || !"北京".equals(((com.bribetec.view.models.City) cities.getAdapter().getItem(row)).getName())) row++;
        cities.performItemClick(null, row, row);
        assertTrue(choose.isFinishing());
        // Result code 1 and city id "200" are what picking 北京 must produce. The resume after that
        // reloads the home page for the new city.
        assertEquals(1, shadowOf(choose).getResultCode());
        assertEquals("200", pref("NewCityId"));
        main.pause().resume();
        pass(1000);
        waitFor(() -> !homeTitles(main.get()).contains("上海车险"));
        assertTrue(productsOf(backend, "200").containsAll(homeTitles(main.get())));
        assertEquals("北京", text(IndexActivity.instance, R.id.tv_city3));
    }

    /** Types the phone, asks for its SMS code and fills the form with it. */
    private void fillRegistration(RegisteActivity reg, String phone, String pwd, String confirm, String inviter) {
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btnCode);
        // The code has to be requested and awaited before it can be typed, so the phone is set
        // first. The code is typed before the passwords.
        waitFor(() -> backend.lastCode(phone) != null);
        type(reg, R.id.et_idcode, backend.lastCode(phone));
        type(reg, R.id.et_password, pwd);
        type(reg, R.id.et_compassword, confirm);
        type(reg, R.id.et_invitePhone, inviter);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String pref(String key) {
        // A missing key reads as "", so checks against "" accept a value that was never set as
        // well as one that was cleared.
        return SharedPrefs.getString(app(), key, "");
    }

    /**
     * Searches the view tree depth first for a `TextView` whose text equals the given text
     * exactly. A leaf that is not a `ViewGroup` ends the loop at once, so for example a bare
     * `Button` reading "OK" matches "OK" and nothing else.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static String toast() {
        // Returns null before any toast has been shown, which is why most checks write
        // `"...".equals(toast())`.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        // `pass(0)` follows each text change, as it follows each click, so the checks that come
        // right after see the screen once it has reacted.
        pass(0);
    }

    private static void click(Activity a, int id) {
        // Clicking a disabled view fails the test at once, instead of quietly doing nothing.
        assertTrue(a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
        pass(0);
    }
}
