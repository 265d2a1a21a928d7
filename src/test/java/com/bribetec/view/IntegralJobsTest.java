/*
 * Robolectric tests that drive the points-mall screens (store, gift detail and exchange, redeemed
 * gifts, task centre, points history, point transfer and coupons) against the backend supplied by
 * the base class. Each test logs in or fakes a saved session, opens an activity through the shared
 * helpers, and polls with waitFor until the asynchronous answers have reached the views. It then
 * asserts on view texts, the latest toast, popup or dialog, the next started intent, and the
 * backend's user and order records. The latest toast, popup, dialog and started-activity queue are
 * global shadow state, so a check reads what the action just before it produced.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetec.view.ui.activity.AttestationActivity;
import com.bribetec.view.ui.activity.BodyDetailsActivity;
import com.bribetec.view.ui.activity.CouponActivity;
import com.bribetec.view.ui.activity.CouponDescActivity;
import com.bribetec.view.ui.activity.DialogPwdActivity;
import com.bribetec.view.ui.activity.GiftsDetailActivity;
import com.bribetec.view.ui.activity.IntegralDealActivity;
import com.bribetec.view.ui.activity.IntegralStoreActivity;
import com.bribetec.view.ui.activity.IntegralSubsidiaryActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.MoreGiftsActivity;
import com.bribetec.view.ui.activity.MyBodyActivity;
import com.bribetec.view.ui.activity.PaymentPwdActivity;
import com.bribetec.view.ui.activity.PresentIntegral;
import com.bribetec.view.ui.activity.SignActivity;
import com.bribetec.view.ui.activity.TaskCenterActivity;
import com.bribetec.view.ui.activity.WebViewActivity;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.ListDialog;
import com.easemob.chatuidemo.activity.AlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Relies on the base class for backend, signIn, waitFor, settle and waitUntilQuiet; every test
 * gets a fresh Robolectric application, so prefs and shadow queues do not carry over between
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest extends ServerTestBase {
    /**
     * Extras come as key, value pairs: open(SignActivity.class, "code", "check", "state", false)
     * stores a String and a boolean. An odd count throws ArrayIndexOutOfBoundsException, and a
     * value that is not an Integer, Boolean or String throws ClassCastException.
     */
    static <T extends Activity> T open(Class<T> c, Object... extras) {
        Intent i = new Intent();
        for (int k = 0; k < extras.length; k += 2) {
            // The explicit unboxing selects the primitive putExtra overloads, so the activity's
            // getIntExtra and getBooleanExtra calls find the typed values.
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (int) (Integer) extras[k + 1]);
            else if (extras[k + 1] instanceof Boolean) i.putExtra((String) extras[k], (boolean) (Boolean) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        return open(c, i);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // and any requests it starts while coming up are already under way when the test gets it.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Searches from the decor view, so ids inside the whole window, not just the content view, are
     * found.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
     * has it.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * An empty string instead of null lets waitFor conditions call equals before any toast has
     * appeared.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The text of the latest points toast (MyApplication.showGoldToast), or "". */
    static String gold() {
        // The points toast carries its own view; the text is read from its tv_toast child, and ""
        // is returned when there is no toast or the toast has no view.
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? "" : text(t.getView(), R.id.tv_toast);
    }

    /**
     * getNextStartedActivity removes the intent from the queue. Each call consumes one start, so
     * two checks against the same click see different intents, and a second check may see null.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertStarted(Activity a, Class<?> c) {
        Intent i = next(a);
        // Compares names with a null fallback, so a missing start fails as an assertion showing
        // null instead of throwing.
        assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
    }

    static Intent started(Activity a, Class<?> c) {
        Intent i = next(a);
        // Unlike assertStarted, this throws NullPointerException when nothing started; it returns
        // the intent so its extras can be checked.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** A saved session, as the app keeps it between starts (no login, so no automatic check-in). */
    static void session(String userId) {
        // Only the two preference keys are written, so the app sees a logged-in user without any
        // sign-in request having been made.
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "isLogin", "1");
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "userId", userId);
    }

    static PopupWindow popup() {
        // After an exchange click, the tests read their views from this popup's content view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The list views under a view, in layout order. */
    static List<ListView> lists(View v) {
        // The walk is depth-first in child order and does not descend into a ListView. Pages that
        // a ViewPager has not created yet are not counted, so callers first wait for the expected
        // list count.
        List<ListView> l = new ArrayList<>();
        if (v instanceof ListView) l.add((ListView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(lists(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    /** The rows of a list's own adapter (without header and footer rows). */
    static int rows(ListView l) {
        ListAdapter a = l.getAdapter();
        // A list with header or footer views wraps its adapter in HeaderViewListAdapter;
        // unwrapping counts only data rows. On a list with one header, rows() returns 1 while
        // getCount() on the list adapter returns 2.
        return a == null ? 0 : a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    /** All texts of a view tree, joined. */
    static String all(View v) {
        // A TextView, which includes EditText and Button, ends the walk. The "|" separator keeps
        // neighbouring texts from running together in contains checks, and other leaf views add
        // "".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(all(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the exact runtime class, not its superclasses; a
            // missing field becomes an AssertionError that fails the test.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in and waits until the check-in that login makes has been counted. */
    void login(String phone) {
        // Logging in triggers a check-in that changes the points. Waiting until the backend has
        // stored lastCheck keeps later pts() readings from racing that award.
        signIn(phone, "123456");
        waitFor(() -> !backend.user(phone).optString("lastCheck").isEmpty());
    }

    int pts(String phone) {
        // optInt yields 0 when the user record has no points entry.
        return backend.user(phone).optInt("points");
    }

    /** Picks a platform in the share sheet the last share opened. */
    static void shareTo(String platform) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The share sheet must be the newest dialog; a different dialog fails here instead of at
        // the item lookup.
        assertTrue(d instanceof ListDialog);
        ListView l = (ListView) d.findViewById(R.id.dialog_list_view);
        // Every row whose item equals the platform string is clicked, with a null view and the
        // position as id. With no match nothing happens, and the test fails later in its waitFor.
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (platform.equals(l.getAdapter().getItem(i))) l.performItemClick(null, i, i);
    }

    /**
     * Opens a gift once its detail (and, with an address, the default address) has arrived. The popup is rebuilt
     * on each address answer, so the popup steps of a test run without idling the looper.
     */
    static GiftsDetailActivity gift(String id, boolean address) {
        GiftsDetailActivity a = open(GiftsDetailActivity.class, "bodyId", id);
        // My-points text filled means the detail answer has been applied. With address true, the
        // contactName field also has to be set, because the exchange popup reads it.
        waitFor(() -> !text(a, R.id.tv_myIntegralNumber).isEmpty() && (!address || field(a, "contactName") != null));
        return a;
    }

    @Test
    public void j51OpenPointsMall() {
        login("13800000000");
        IntegralStoreActivity a = open(IntegralStoreActivity.class);
        // The user's name arriving shows the store's data has loaded, so the points label can be
        // compared with the backend.
        waitFor(() -> text(a, R.id.tv_name).equals("小鼎"));
        assertEquals("" + pts("13800000000"), text(a, R.id.tv_integral));
        assertEquals("精美保温杯", text(a, R.id.tv_one));
        assertEquals("200", text(a, R.id.integral_one));
        // The price label and its value must share one parent.
        assertEquals(a.findViewById(R.id.good_integral).getParent(), a.findViewById(R.id.integral_one).getParent()); // the label that sizes the price
        a.findViewById(R.id.ll_two).performClick();
        // Position two of the store's gifts opens gift "2"; started consumes that intent, so the
        // next click's check sees its own start.
        assertEquals("2", started(a, GiftsDetailActivity.class).getStringExtra("bodyId"));
        a.findViewById(R.id.ll_moreGifts).performClick();
        assertStarted(a, MoreGiftsActivity.class);
        a.findViewById(R.id.tv_ad).performClick();
        Intent notice = started(a, WebViewActivity.class);
        assertTrue(notice.getStringExtra("url").endsWith("/m/notice.html"));
        assertEquals("商城公告", notice.getStringExtra("titleName"));
    }

    @Test
    public void j52DailyCheckIn() {
        // A saved session without a login, so no check-in has happened and today's bonus is still
        // offered.
        session("1");
        IntegralStoreActivity a = open(IntegralStoreActivity.class);
        waitFor(() -> text(a, R.id.tv_signIntegral).equals("今日签到+5"));
        a.findViewById(R.id.rl_registration).performClick();
        waitFor(() -> gold().equals("+5积分") && text(a, R.id.tv_signIntegral).startsWith("明日签到+"));
        // The expected balance is the user's stored points plus the 5 just awarded; the day
        // counter goes to 1 for a first check-in.
        assertEquals("505", text(a, R.id.tv_integral));
        assertEquals("1", text(a, R.id.tv_date));
        // A second check-in the same day is refused with a toast, and the backend balance stays at
        // 505, so nothing is awarded twice.
        a.findViewById(R.id.rl_registration).performClick();
        assertEquals("今日已经签到，请明日继续签到！", toast());
        assertEquals(505, pts("13800000000"));
    }

    @Test
    public void j53PlayGames() {
        // Logged out, every game and task entry routes to LoginActivity; the action extra records
        // which screen to continue to after login.
        IntegralStoreActivity out = open(IntegralStoreActivity.class);
        out.findViewById(R.id.iv_scratch).performClick();
        assertEquals("scratch", started(out, LoginActivity.class).getStringExtra("action"));
        out.findViewById(R.id.rl_registration).performClick();
        assertStarted(out, LoginActivity.class);
        out.findViewById(R.id.ll_task_center).performClick();
        assertEquals("task", started(out, LoginActivity.class).getStringExtra("action"));
        out.findViewById(R.id.ll_mybody).performClick();
        assertEquals("MyBody", started(out, LoginActivity.class).getStringExtra("action"));
        login("13800000000");
        IntegralStoreActivity a = open(IntegralStoreActivity.class);
        a.findViewById(R.id.iv_scratch).performClick();
        Intent i = started(a, WebViewActivity.class);
        // The logged-in user's id 1 is appended to the game URL.
        assertTrue(i.getStringExtra("url").endsWith("game/ggl.html?isapp=1&userId=1"));
        assertEquals("刮刮乐", i.getStringExtra("titleName"));
        a.findViewById(R.id.iv_rotor).performClick();
        i = started(a, WebViewActivity.class);
        assertTrue(i.getStringExtra("url").endsWith("game/dzp.html?isapp=1&userId=1"));
        assertEquals("幸运大转盘", i.getStringExtra("titleName"));
    }

    @Test
    public void j54BrowseAllGifts() {
        MoreGiftsActivity a = open(MoreGiftsActivity.class);
        android.widget.GridView g = (android.widget.GridView) a.findViewById(R.id.myGridView);
        // The grid fills asynchronously; 5 is the backend's full gift list.
        waitFor(() -> g.getAdapter().getCount() == 5);
        assertTrue(all(g.getAdapter().getView(0, null, g)).contains("精美保温杯"));
        // Grid position 2 is the third gift, so it opens bodyId "3".
        g.performItemClick(null, 2, 2);
        assertEquals("3", started(a, GiftsDetailActivity.class).getStringExtra("bodyId"));
        // pull up: page 2 is empty, the list keeps its 5 gifts
        a.onFooterRefresh(null);
        // Idling the looper for a second runs any delayed work the footer refresh posted before
        // polling for the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> toast().equals("没有更多数据"));
        // The empty second page leaves the adapter at 5 instead of clearing it.
        assertEquals(5, g.getAdapter().getCount());
    }

    @Test
    public void j55ViewGift() {
        login("13800000000");
        GiftsDetailActivity a = gift("1", true);
        assertEquals("精美保温杯", text(a, R.id.tv_name));
        assertEquals("200", text(a, R.id.tv_integralNumber));
        assertEquals("50", text(a, R.id.tv_surplusNumber));
        assertEquals("" + pts("13800000000"), text(a, R.id.tv_myIntegralNumber));
        // A gift without a stock limit shows the unlimited label instead of a number.
        assertEquals("无限", text(gift("2", false), R.id.tv_surplusNumber));
    }

    @Test
    public void j55GiftNoLongerOnSale() {
        GiftsDetailActivity a = open(GiftsDetailActivity.class, "bodyId", "999");
        // An unknown id leaves the loading view visible, now showing its retry text.
        waitFor(() -> toast().equals("礼品不存在"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadingview).getVisibility());
        assertTrue(all(a.findViewById(R.id.loadingview)).contains("加载失败，点击重试"));
    }

    @Test
    public void j56ExchangePointsForGift() {
        login("13800000000");
        int before = pts("13800000000");
        GiftsDetailActivity a = gift("1", true);
        click(a.getWindow().getDecorView(), R.id.tv_exchange);
        // Clicking exchange opens a popup; it shows the default address loaded by gift(..., true).
        View p = popup().getContentView();
        assertTrue(text(p, R.id.tv_address).endsWith("朝阳区建国路1号"));
        assertEquals("更改收货地址", text(p, R.id.tv_alterAddress));
        click(p, R.id.tv_confirm);
        waitFor(() -> toast().equals("兑换成功"));
        // One item of gift 1 costs 200, so the shown balance falls from before to before - 200
        // once the reply is applied.
        waitFor(() -> text(a, R.id.tv_myIntegralNumber).equals("" + (before - 200)));
        assertEquals(before - 200, pts("13800000000"));
        // The stock of 50 shown in j55ViewGift drops to 49, and the orders table gains one row
        // beside its existing one.
        assertEquals("49", text(a, R.id.tv_surplusNumber));
        assertEquals(2, backend.table("orders").size());
    }

    @Test
    public void exchangeLimits() {
        GiftsDetailActivity out = gift("1", false);
        out.findViewById(R.id.tv_exchange).performClick();
        // A logged-out exchange sends the user to login with the action "GiftsDetail".
        assertEquals("GiftsDetail", started(out, LoginActivity.class).getStringExtra("action"));
        login("13800000000");
        gift("4", false).findViewById(R.id.tv_exchange).performClick();
        assertEquals("已被兑换完了", toast());
        GiftsDetailActivity dear = gift("3", false);
        dear.findViewById(R.id.tv_exchange).performClick();
        // Gift 3 costs more than the balance, so an AlertDialog activity offers to go and earn
        // points.
        assertEquals("积分不足，现在就去赚积分", started(dear, AlertDialog.class).getStringExtra("msg"));
        // Answering that dialog with RESULT_OK makes the gift screen open the task centre.
        shadowOf(dear).receiveResult(new Intent(dear, AlertDialog.class), Activity.RESULT_OK, null);
        assertStarted(dear, TaskCenterActivity.class);
        GiftsDetailActivity a = gift("1", true);
        click(a.getWindow().getDecorView(), R.id.tv_exchange);
        View p = popup().getContentView();
        // The count starts at 1 and cannot go lower.
        click(p, R.id.iv_subtract);
        assertEquals("兑换礼品不能少于1件", toast());
        click(p, R.id.iv_add);
        assertEquals("2", text(p, R.id.tv_number));
        // The total follows the count: 2 × 200 = 400.
        assertEquals("400", text(p, R.id.tv_integral));
        click(p, R.id.iv_add);
        // A third item would cost 600, more than the balance, so the count stays at 2.
        assertEquals("您的积分最多只能兑换这么多件礼品！！", toast());
        assertEquals("2", text(p, R.id.tv_number));
        click(p, R.id.tv_confirm);
        waitFor(() -> toast().equals("兑换成功"));
        // The new order is the second row and records the count as the string "2".
        assertEquals("2", backend.table("orders").get(1).optString("count"));
    }

    @Test
    public void exchangeNeedsStockAndAddress() {
        login("13800000001");
        GiftsDetailActivity a = gift("3", false);
        click(a.getWindow().getDecorView(), R.id.tv_exchange);
        View p = popup().getContentView();
        // This user has no address, so the popup offers to add one instead of changing it.
        assertEquals("添加收货地址", text(p, R.id.tv_alterAddress));
        click(p, R.id.iv_add);
        // Here the stock limit, not the balance, stops the count from rising.
        assertEquals("剩余的数量只有这么多了！！", toast());
        click(p, R.id.tv_confirm);
        assertEquals("请添加收货地址", toast());
        // Confirming without an address is refused locally, so no order is added to the single
        // existing row.
        assertEquals(1, backend.table("orders").size());
    }

    @Test
    public void j57ShareGiftOrEarnPoints() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // Clearing the active network makes the app see itself offline; the saved info is put back
        // before the online half of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        GiftsDetailActivity off = open(GiftsDetailActivity.class, "bodyId", "1");
        assertEquals(off.getString(R.string.the_current_network), toast());
        off.findViewById(R.id.rl_share).performClick();
        // Without loaded gift data the share is refused with a loading toast.
        assertEquals("数据加载中，请稍候...", toast());
        shadowOf(cm).setActiveNetworkInfo(net);
        GiftsDetailActivity a = gift("1", false);
        a.findViewById(R.id.rl_share).performClick();
        shareTo("QQ好友");
        waitFor(() -> toast().equals("分享成功"));
        a.findViewById(R.id.iv_goIntegral).performClick();
        assertEquals("GiftsDetail", started(a, LoginActivity.class).getStringExtra("action"));
        login("13800000000");
        // The same activity now starts the task centre, so the login state is read at click time
        // rather than when the screen opened.
        a.findViewById(R.id.iv_goIntegral).performClick();
        assertStarted(a, TaskCenterActivity.class);
    }

    @Test
    public void j58MyRedeemedGifts() {
        login("13800000000");
        MyBodyActivity a = open(MyBodyActivity.class);
        // The pager holds four order lists, one per tab; waiting for all four makes the indexes
        // below stable.
        waitFor(() -> lists(a.findViewById(R.id.viewPager)).size() == 4);
        List<ListView> l = lists(a.findViewById(R.id.viewPager));
        waitFor(() -> rows(l.get(0)) == 1 && rows(l.get(2)) == 1);
        // Position 1 is used because these lists have a header at position 0.
        assertTrue(all(l.get(0).getAdapter().getView(1, null, l.get(0))).contains("精美保温杯"));
        // Only tabs 0 and 2 hold this user's single order.
        assertEquals(0, rows(l.get(1)) + rows(l.get(3)));
        // Clicking list position 1, the first data row, opens the order of good "1".
        l.get(0).performItemClick(null, 1, 1);
        assertEquals("1", started(a, BodyDetailsActivity.class).getStringExtra("goodId"));
    }

    @Test
    public void j59TrackRedeemedGift() {
        login("13800000000");
        BodyDetailsActivity a = open(BodyDetailsActivity.class, "goodId", "1");
        waitFor(() -> text(a, R.id.tv_name).equals("小鼎"));
        // The order's status, courier, tracking number and latest logistics step come from the
        // backend's shipment record.
        assertEquals("已发货", text(a, R.id.tv_staue));
        assertEquals("顺丰速运", text(a, R.id.tv_source));
        assertEquals("SF1000000001", text(a, R.id.tv_number));
        assertEquals("快件已从北京发出", text(a, R.id.tv_content));
        assertTrue(all(a.findViewById(R.id.ll_logistics)).contains("订单已提交，等待发货"));
    }

    @Test
    public void j60TaskCentre() {
        login("13800000000");
        TaskCenterActivity a = open(TaskCenterActivity.class);
        // The check-in made by login marks the daily task done.
        waitFor(() -> text(a, R.id.tv_02).equals("已完成"));
        assertEquals("每日签到", text(a, R.id.tv_00));
        assertEquals("+ 5", text(a, R.id.tv_01));
        // every row matches one of the server's tasks
        for (int r = 0; r < 19; r++) assertFalse("row " + r, text(a, a.getResources().getIdentifier("tv_" + r + "2", "id", a.getPackageName())).isEmpty());
        assertEquals("已邀请0人", text(a, R.id.tv_12));
        a.findViewById(R.id.rl_3).performClick();
        Intent i = started(a, SignActivity.class);
        assertEquals("attestation", i.getStringExtra("code"));
        assertEquals("实名认证", i.getStringExtra("taskName"));
        // state is true for a task still to do (real-name check) and false for one already done
        // (check-in), as the next click shows.
        assertTrue(i.getBooleanExtra("state", false));
        a.findViewById(R.id.rl_0).performClick();
        assertFalse(started(a, SignActivity.class).getBooleanExtra("state", true));
        a.findViewById(R.id.integral_subsidiary).performClick();
        assertStarted(a, IntegralSubsidiaryActivity.class);
    }

    @Test
    public void j61TaskDetail() {
        login("13800000000");
        int before = pts("13800000000");
        SignActivity a = open(SignActivity.class, "taskName", "分享给QQ好友", "code", "share_qq", "state", false);
        // The task detail's reward arrives from the backend; the go button then opens the share
        // sheet.
        waitFor(() -> text(a, R.id.tv_integral).equals("积分+5"));
        assertEquals("每天可获得一次奖励", text(a, R.id.tv_task_role));
        assertEquals("分享任意内容给QQ好友", text(a, R.id.tv_task_request));
        click(a.getWindow().getDecorView(), R.id.btn_go);
        shareTo("QQ好友");
        waitFor(() -> gold().equals("5积分"));
        // Sharing through the task awards 5 points, seen both in the points toast and in the
        // backend balance.
        assertEquals(before + 5, pts("13800000000"));
        SignActivity todo = open(SignActivity.class, "taskName", "实名认证", "code", "attestation", "state", true);
        waitFor(() -> text(todo, R.id.tv_integral).equals("积分+30"));
        todo.findViewById(R.id.btn_go).performClick();
        assertStarted(todo, AttestationActivity.class);
        SignActivity done = open(SignActivity.class, "taskName", "每日签到", "code", "check", "state", false);
        // For a finished task (state false) the go button is hidden.
        assertEquals(View.GONE, done.findViewById(R.id.btn_go).getVisibility());
    }

    @Test
    public void j62PointsHistory() {
        login("13800000000");
        IntegralSubsidiaryActivity a = open(IntegralSubsidiaryActivity.class);
        // The history pager holds three lists; the rows expected per tab are 4, 1 and 3.
        waitFor(() -> lists(a.findViewById(R.id.viewPager)).size() == 3);
        List<ListView> l = lists(a.findViewById(R.id.viewPager));
        waitFor(() -> rows(l.get(0)) == 4 && rows(l.get(1)) == 1 && rows(l.get(2)) == 3);
        assertEquals("" + pts("13800000000"), text(a, R.id.tv_integral));
        // The expenditure tab must be the second child beside the "all" tab.
        assertEquals(a.findViewById(R.id.tv_expenditure), ((ViewGroup) a.findViewById(R.id.tv_all).getParent()).getChildAt(1));
        // Position 1 is the first data row under the header, here the exchange of gift 1.
        assertTrue(all(l.get(1).getAdapter().getView(1, null, l.get(1))).contains("兑换精美保温杯"));
    }

    /** J62: after a pull to refresh, a later reload that fails shows the retry view again. */
    @Test
    public void j62RefreshThenReloadFails() {
        login("13800000000");
        // The controller is kept so the activity can be paused and resumed after the backend
        // stops.
        ActivityController<IntegralSubsidiaryActivity> a = Robolectric.buildActivity(IntegralSubsidiaryActivity.class).setup();
        waitFor(() -> lists(a.get().findViewById(R.id.viewPager)).size() == 3);
        ListView all = lists(a.get().findViewById(R.id.viewPager)).get(0);
        waitFor(() -> rows(all) == 4);
        HomeJobsTest.pull(all);
        // settle and waitUntilQuiet let the pull-to-refresh finish before the backend goes down,
        // so only the resume reload can fail.
        settle(1000);
        waitUntilQuiet();
        backend.stop();
        a.pause().resume();
        // The retry view sits in the list's parent page, so texts are gathered from there.
        View page = (View) all.getParent();
        waitFor(() -> all(page).contains("加载失败，点击重试"));
    }

    @Test
    public void j63TransferPoints() {
        login("13800000001");
        PresentIntegral a = open(PresentIntegral.class, "nickName", "安信保险", "toUserId", "3");
        // The balance shown must equal the backend's points for this account.
        waitFor(() -> text(a, R.id.tv_myIntegral).equals("" + pts("13800000001")));
        a.findViewById(R.id.tv_submit).performClick();
        // Submitting with an empty field is refused with a toast.
        assertEquals("请输入积分", toast());
        ((EditText) a.findViewById(R.id.et_integral)).setText("99999");
        a.findViewById(R.id.tv_submit).performClick();
        // 99999 exceeds the balance, so the not-enough-points dialog starts instead of the
        // password dialog.
        assertEquals("积分不足，现在就去赚积分", started(a, AlertDialog.class).getStringExtra("msg"));
        ((EditText) a.findViewById(R.id.et_integral)).setText("100");
        a.findViewById(R.id.tv_submit).performClick();
        Intent i = started(a, DialogPwdActivity.class);
        // The amount goes on as an int extra, together with the receiver's id.
        assertEquals(100, i.getIntExtra("integral", 0));
        assertEquals("3", i.getStringExtra("toUserId"));
    }

    @Test
    public void j63TransferTooManyPoints() {
        login("13800000001");
        PresentIntegral a = open(PresentIntegral.class, "nickName", "安信保险", "toUserId", "3");
        waitFor(() -> !text(a, R.id.tv_myIntegral).isEmpty());
        ((EditText) a.findViewById(R.id.et_integral)).setText("99999999999");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入积分", toast());
        // Nothing was started, so the queue is empty.
        assertEquals(null, next(a));
    }

    @Test
    public void transferNeedsPayPassword() {
        login("13800000000");
        PresentIntegral a = open(PresentIntegral.class, "nickName", "安信保险", "toUserId", "3");
        waitFor(() -> !text(a, R.id.tv_myIntegral).isEmpty());
        ((EditText) a.findViewById(R.id.et_integral)).setText("10");
        a.findViewById(R.id.tv_submit).performClick();
        Intent i = started(a, AlertDialog.class);
        // This account has no pay password, so a valid amount leads to a dialog asking to set one
        // first.
        assertEquals("请设置您的支付密码", i.getStringExtra("msg"));
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
        // Confirming that dialog opens the pay-password screen.
        assertStarted(a, PaymentPwdActivity.class);
    }

    @Test
    public void j64ConfirmTransferWithPayPassword() {
        login("13800000001");
        int from = pts("13800000001");
        // as PresentIntegral starts it (j63); the chat test runs the whole transfer from the chat
        DialogPwdActivity a = open(DialogPwdActivity.class, "integral", 100, "nickName", "安信保险", "toUserId", "3");
        assertEquals("100", text(a, R.id.tv_number));
        EditText pwd = (EditText) a.findViewById(R.id.et_pwd);
        pwd.setText("111111");
        waitFor(() -> toast().equals("支付密码错误"));
        // A wrong password is rejected by the backend and the field is cleared for a new try.
        assertEquals("", pwd.getText().toString());
        pwd.setText("654321");
        // The correct six digits are submitted without a button; the activity finishes once the
        // transfer succeeds.
        waitFor(a::isFinishing);
        // The result screen receives the amount as the String "100", not as an int.
        assertEquals("100", started(a, IntegralDealActivity.class).getStringExtra("integral"));
        assertEquals(from - 100, pts("13800000001"));
        // The receiving account's balance changes by the same transfer.
        assertEquals(400, pts("13800000002"));
        // The first broadcast sent after the transfer has the action "DialogPwd".
        assertEquals("DialogPwd", shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void j65MyCoupons() {
        login("13800000000");
        CouponActivity a = open(CouponActivity.class);
        ListView l = (ListView) a.findViewById(R.id.lv_coupon);
        // The coupon list fills asynchronously with the user's three coupons.
        waitFor(() -> rows(l) == 3);
        l.performItemClick(null, 2, 2);
        // Position 2 opens the coupon with ticketId "2".
        assertEquals("2", started(a, CouponDescActivity.class).getStringExtra("ticketId"));
    }

    @Test
    public void j66CouponDetail() {
        CouponDescActivity a = open(CouponDescActivity.class, "ticketId", "2");
        // The coupon name arriving shows the detail answer has been applied; the other fields come
        // from the same record.
        waitFor(() -> text(a, R.id.tv_name).equals("20元保险抵金券"));
        assertEquals("投保时抵扣保费", text(a, R.id.tv_remark));
        assertEquals("DJ20150002", text(a, R.id.tv_code));
        assertEquals("单笔保费满500元可用。", text(a, R.id.tv_details));
    }
}
