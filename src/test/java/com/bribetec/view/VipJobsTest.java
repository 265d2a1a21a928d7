/*
 * Robolectric tests for the app's VIP screens: the VIP introduction reached from a publisher page,
 * buying a plan in VipPayActivity, the real-name check before an order, and the JavaScript hooks
 * WebViewActivity gives web pages. Static helpers wrap Robolectric shadows. next consumes the next
 * started activity, press clicks a button on the latest AlertDialog and then idles the main
 * looper, and confirm feeds a JS confirm into the WebView's chrome client, recording the answer in
 * the shared confirmed field. signIn, backend and waitFor come from ServerTestBase and set the
 * signed-in user, the server data checked, and polling until a condition holds.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.a_2;
import com.bribetec.view.ui.activity.AttestationActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.ui.activity.PublisherMaterial;
import com.bribetec.view.ui.activity.TaskCenterActivity;
import com.bribetec.view.ui.activity.VipPayActivity;
import com.bribetec.view.ui.activity.WebViewActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipJobsTest extends ServerTestBase {
    /**
     * Pops the next started intent from the shadow's queue, so each started activity can be
     * checked only once. It fails unless the component class matches expected; with nothing
     * started, i is null and getComponent throws.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The amount in the bottom bar (the plan rows have their own tv_money). */
    static String money(Activity a) {
        // Both the bar and each plan row contain a tv_money, so searching the whole activity could
        // hit a row's. Starting from btn_dredge's parent limits the search to the bar.
        return ((TextView) ((View) a.findViewById(R.id.btn_dredge).getParent()).findViewById(R.id.tv_money)).getText().toString();
    }

    static void press(int which) {
        dialog().getButton(which).performClick();
        // Idling runs the work the click posted to the main looper, so the assertions that follow
        // see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static VipPayActivity vipPay() {
        VipPayActivity v = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        // Waits until the loading view is no longer VISIBLE (0) or the button already shows the
        // renewal label.
        waitFor(() -> v.findViewById(R.id.loadingview).getVisibility() != 0 || text(v, R.id.btn_dredge).equals("我要续费"));
        return v;
    }

    /** Opens a web page with the app's hooks; the page's script calls reach the hooks as the WebView hands them on. */
    static WebViewActivity web(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url).putExtra("titleName", "网页")).setup().get();
    }

    static WebView webView(WebViewActivity w) {
        return w.findViewById(R.id.webview);
    }

    /**
     * Written by the JsResult receiver in confirm. Because it is static, each confirm resets it
     * and only the latest confirm's answer is kept.
     */
    static boolean confirmed;

    static JsResult confirm(WebViewActivity w, String message) {
        confirmed = false;
        // The lambda receives the result; getResult is true after the hook confirms and false
        // after it cancels.
        JsResult res = new JsResult(r -> confirmed = r.getResult());
        shadowOf(webView(w)).getWebChromeClient().onJsConfirm(webView(w), "", message, res);
        return res;
    }

    @Test
    public void j105ReadVipIntroduction() {
        PublisherActivity p = Robolectric.buildActivity(PublisherActivity.class, new Intent().putExtra("publisherId", "1")).setup().get();
        p.findViewById(R.id.iv_vip).performClick();
        Intent intro = next(p, WebViewActivity.class);
        // Before signIn, the VIP icon opens the introduction page. After signIn, the same click
        // leads to VipPayActivity.
        assertEquals(ServerUrls.aboutPayUrl, intro.getStringExtra("url"));
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, intro).setup().get();
        assertEquals("VIP介绍", text(w, R.id.title));
        assertEquals(ServerUrls.aboutPayUrl, shadowOf(webView(w)).getLastLoadedUrl());
        signIn("13800000001", "123456");
        p.findViewById(R.id.iv_vip).performClick();
        next(p, VipPayActivity.class);
    }

    @Test
    public void j106BuyVipDoesNotGoThroughUnpaid() {
        signIn("13800000001", "123456");
        // Saved so the test can show that an unpaid order leaves vipUntil unchanged.
        String until = backend.user("13800000001").optString("vipUntil");
        VipPayActivity v = vipPay();
        assertEquals("我要续费", text(v, R.id.btn_dredge));
        ListView plans = v.findViewById(R.id.lv_pay);
        // Position 1 is the second plan: the bar then reads 600 and the order records 6 months.
        plans.performItemClick(plans.getAdapter().getView(1, null, plans), 1, 1);
        assertEquals("600", money(v));
        v.findViewById(R.id.btn_dredge).performClick();
        waitFor(() -> dialog() != null && message().equals("您取消了支付"));
        assertEquals("6", backend.table("vipOrders").get(0).optString("months"));
        assertEquals("0", backend.table("vipOrders").get(0).optString("paid"));
        assertEquals(until, backend.user("13800000001").optString("vipUntil"));
        // The flag is static, so the finally resets it and later tests again get unpaid answers.
        a_2.setPaidForTest(true);
        try {
            v.findViewById(R.id.btn_dredge).performClick();
            // message() reads the newest dialog, so this waits for the success dialog that
            // replaces the cancel one.
            waitFor(() -> message().equals("支付成功！"));
        } finally {
            a_2.setPaidForTest(false);
        }
    }

    @Test
    public void j106RealNameCheckBeforeOrder() {
        signIn("13800000002", "123456");
        VipPayActivity v = vipPay();
        assertEquals("1200", money(v));
        v.findViewById(R.id.btn_dredge).performClick();
        // For this account the prompt appears before any order. The empty vipOrders table
        // afterwards shows that no order is created when the user heads to AttestationActivity.
        waitFor(() -> message().equals("您还没有实名认证,是否马上前往认证？"));
        press(DialogInterface.BUTTON_POSITIVE);
        next(v, AttestationActivity.class);
        assertTrue(backend.table("vipOrders").isEmpty());
    }

    @Test
    public void j107WebPageHooks() {
        WebViewActivity w = web(ServerUrls.mobileSiteUrl + "tools.html?isapp=1");
        assertEquals("网页", text(w, R.id.title));
        // Calls onJsAlert directly. The page's alert text comes out as a toast, not a dialog.
        shadowOf(webView(w)).getWebChromeClient().onJsAlert(webView(w), "", "计算完成", new JsResult(r -> { }));
        assertEquals("计算完成", ShadowToast.getTextOfLatestToast());
        // A tel: link is handed to the system as an ACTION_VIEW intent.
        shadowOf(webView(w)).getWebViewClient().shouldOverrideUrlLoading(webView(w), "tel:10086");
        assertEquals(Intent.ACTION_VIEW, shadowOf(w).getNextStartedActivity().getAction());
        // This confirm text makes the positive button open TaskCenterActivity and cancel the
        // JsResult, so the page's confirm returns false. Any other text, as at the next call, just
        // confirms.
        JsResult r = confirm(w, "积分不足，去做任务？");
        press(DialogInterface.BUTTON_POSITIVE);
        next(w, TaskCenterActivity.class);
        assertTrue(shadowOf(r).wasCancelled());
        confirm(w, "确定提交？");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirmed);
    }

    @Test
    public void j107LightenVipHooksByRole() {
        WebViewActivity w = web(ServerUrls.mobileSiteUrl + "vip.html");
        confirm(w, "点亮VIP，成为发布者");
        // Signed out, the dialog's positive button is labelled 马上去 and leads to LoginActivity with
        // action lightenVip.
        assertEquals("马上去", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("lightenVip", next(w, LoginActivity.class).getStringExtra("action"));
        signIn("13800000000", "123456");
        w = web(ServerUrls.mobileSiteUrl + "vip.html");
        confirm(w, "点亮VIP，成为发布者");
        press(DialogInterface.BUTTON_POSITIVE);
        // Account 13800000000 is sent to PublisherMaterial instead, still with action lightenVip.
        assertEquals("lightenVip", next(w, PublisherMaterial.class).getStringExtra("action"));
        signIn("13800000001", "123456");
        w = web(ServerUrls.mobileSiteUrl + "vip.html");
        confirm(w, "点亮VIP，成为发布者");
        // Account 13800000001 goes straight to VipPayActivity without a dialog, and the web page
        // finishes.
        next(w, VipPayActivity.class);
        assertTrue(w.isFinishing());
        // Stored role "2" makes the hook show a toast and cancel the page's confirm.
        SharedPrefs.put(w, "userRole", "2");
        w = web(ServerUrls.mobileSiteUrl + "vip.html");
        JsResult r = confirm(w, "点亮VIP，成为发布者");
        assertEquals("律师不能成为发布者", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(r).wasCancelled());
    }
}
