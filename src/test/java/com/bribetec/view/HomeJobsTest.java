/*
 * Tests the home tab and the category screens against the fake backend. It covers browsing,
 * pull-to-refresh, switching city, the fallback when the server fails, banners and ad rows, and
 * opening products, categories, the mall, search, news and the VIP pages. It also covers the
 * launch-ad prefetch and category filtering, paging, search and switching. Helpers act like a
 * finger by sending synthetic MotionEvents and read rows by rendering adapter views. home() writes
 * the city into SharedPrefs and keeps the MainActivity controller, so a test can pause and resume
 * it to make the home reload.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetec.view.ui.activity.EightClassifyActivity;
import com.bribetec.view.ui.activity.IndexActivity;
import com.bribetec.view.ui.activity.InformationActivity;
import com.bribetec.view.ui.activity.IntegralStoreActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.MainActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.SearchActivity;
import com.bribetec.view.ui.activity.VipPayActivity;
import com.bribetec.view.ui.activity.WebViewActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ServerTestBase {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** waitFor that also lets the app's delayed posts run. */
    static void await(BooleanSupplier c) {
        waitFor(() -> {
            // Each check first moves the main looper on by 100 ms, so work posted with a delay
            // inside that window runs before the condition is read.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return c.getAsBoolean();
        });
    }

    /** The next screen the app started (any activity, tab children included), checked by class. */
    static Intent next(Class<?> screen) {
        // Reads from the Application's shadow and pops the intent, so each call consumes one
        // start; it fails when nothing was started or another screen was.
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started", i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static View byText(View v, String text) {
        // Pre-order search for a TextView whose whole text equals the given string; the first
        // match wins, and null comes back when none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Titles of the product rows a list shows (rows without a tv_name, e.g. ads, are skipped). */
    static List<String> titles(ListView list) {
        List<String> l = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Only view type 0 rows are rendered; others are skipped without building a view.
            if (a.getItemViewType(i) != 0) continue;
            View row = a.getView(i, null, list);
            if (row.findViewById(R.id.tv_name) != null) l.add(text(row, R.id.tv_name));
        }
        return l;
    }

    static void click(AdapterView<?> list, int position) {
        // Passes the freshly rendered row, the position and id 0 to the item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pull(View refreshView) {
        // All four events share the down time t and are 50 ms apart: down at y=10, moves to 300
        // and 400, then up at 400, a 390-pixel drag at x=100.
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {10, 300, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
    }

    /** Changes a product on the server, as its publisher would. */
    static void change(com.bribetec.server.FakeBackend server, String id, String key, String value) throws Exception {
        // Edits the backend's product rows in place; JSONObject.put can throw JSONException, hence
        // throws Exception.
        for (org.json.JSONObject p : server.table("products")) if (p.optString("id").equals(id)) p.put(key, value);
    }

    static void city(String id, String name) {
        // The home screen reads the chosen city from these two preference keys.
        SharedPrefs.putString(app(), "NewCityId", id);
        SharedPrefs.putString(app(), "NewCityName", name);
    }

    ActivityController<MainActivity> main;

    /** The home tab as the app shows it after start, once the first refresh has bound the server's data. */
    IndexActivity home() {
        city("200", "北京");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The home tab is reached through the static IndexActivity.instance, not through the main
        // controller.
        ListView list = IndexActivity.instance.findViewById(R.id.ll_product);
        // The failure fallback has exactly 4 rows, so more than 4 means server data has been
        // bound.
        await(() -> list.getAdapter().getCount() > 4);
        return IndexActivity.instance;
    }

    static ListView list(android.app.Activity a) {
        return a.findViewById(R.id.ll_product);
    }

    static View head(IndexActivity home) {
        // Adapter row 0 is the head, with the search box, city, news and categories.
        return list(home).getAdapter().getView(0, null, list(home));
    }

    @Test
    public void j16BrowseHome() {
        IndexActivity home = home();
        ListView list = list(home);
        assertEquals(14, list.getAdapter().getCount()); // head, 5 products, ad row, 5 products, ad row, footer
        List<String> t = titles(list);
        // Only the 10 product rows have titles; the head, the ad rows and the footer are left out.
        assertEquals(10, t.size());
        assertEquals("白金信用卡办理", t.get(0));
        assertEquals("搜索产品或发布者", ((TextView) head(home).findViewById(R.id.ed_search)).getText().toString());
        assertEquals("港股通额度使用情况", text(head(home), R.id.tv_title1));
    }

    @Test
    public void j16HomeRefreshesOnPullAndNewCityAndFallsBackWhenServerFails() throws Exception {
        IndexActivity home = home();
        // Renames product 29 on the server, then a pull refresh must bring the new name to the
        // top.
        change(backend, "29", "n", "白金信用卡极速办");
        pull(home.findViewById(R.id.main_pull_refresh_view));
        await(() -> titles(list(home)).get(0).equals("白金信用卡极速办"));
        // Switching to 上海 (201) and resuming reloads the list with that city's single product.
        city("201", "上海");
        main.pause().resume();
        await(() -> titles(list(home)).size() == 1);
        assertEquals("上海车险", titles(list(home)).get(0));
        assertEquals("上海", ((TextView) head(home).findViewById(R.id.tv_city)).getText().toString());

        // With the backend stopped, the reload shows the failure toast and falls back to 4 rows.
        backend.stop();
        city("200", "北京");
        main.pause().resume();
        await(() -> "连接服务器失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list(home).getAdapter().getCount()); // fallback: head, two empty ad rows, footer
    }

    @Test
    public void j17OpenBannerAndHomeAd() {
        IndexActivity home = home();
        AdapterView<?> banner = head(home).findViewById(R.id.adgallery);
        // Banner item 0 opens product 5, and the ad row at adapter position 6, right after the
        // head and five products, opens product 17.
        banner.performItemClick(null, 0, 0);
        assertEquals("5", next(ProductDetailActivity.class).getStringExtra("productId"));
        View adRow = list(home).getAdapter().getView(6, null, list(home));
        ((AdapterView<?>) adRow.findViewById(R.id.adgallery)).performItemClick(null, 0, 0);
        assertEquals("17", next(ProductDetailActivity.class).getStringExtra("productId"));
    }

    @Test
    public void j18OpenProductFromHome() {
        IndexActivity home = home();
        // Position 1 is the first product, id 29.
        click(list(home), 1);
        assertEquals("29", next(ProductDetailActivity.class).getStringExtra("productId"));
    }

    @Test
    public void j18TapOnAdRows() {
        IndexActivity home = home();
        city("201", "上海"); // one product: the second ad row has no picture
        main.pause().resume();
        await(() -> titles(list(home)).size() == 1);
        ListView list = list(home);
        // Scrolls until the footer, position 4, is visible, then converts adapter positions to
        // child indexes: if the first visible position is 2, position 2 is child 0.
        list.setSelection(2);
        await(() -> list.getLastVisiblePosition() == 4); // down to the footer
        int first = list.getFirstVisiblePosition();
        tap(list, list.getChildAt(2 - first)); // the banner covers its row
        // Tapping the banner row starts a screen.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        View empty = list.getChildAt(3 - first);
        // The ad row with no picture has zero height; tapping it must not break anything during
        // the following second of looper time.
        assertEquals(0, empty.getHeight());
        tap(list, empty);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // no item click reads the ad row's missing id
    }

    /** A finger taps the middle of a list row. */
    static void tap(ListView list, View row) {
        long t = android.os.SystemClock.uptimeMillis();
        // Touches the vertical middle of the row at the list's horizontal middle, with an up 50 ms
        // after the down.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, list.getWidth() / 2f, y, 0));
    }

    @Test
    public void j19OpenCategoryFromHome() {
        IndexActivity home = home();
        // The category labelled 保险 opens typeId "5"; the last row opens the category screen with
        // an empty typeId.
        byText(head(home), "保险").performClick();
        assertEquals("5", next(EightClassifyActivity.class).getStringExtra("typeId"));
        ListView list = list(home);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertEquals("", next(EightClassifyActivity.class).getStringExtra("typeId"));
    }

    @Test
    public void j20OpenMallSearchNewsFromHome() {
        IndexActivity home = home();
        View mall = byText(head(home), "积分商城：签到赚积分，好礼兑不停");
        mall.performClick();
        // While signed out, the mall leads to login with action "shop". After a sign-in, older
        // starts are cleared and the mall opens the store directly.
        assertEquals("shop", next(LoginActivity.class).getStringExtra("action"));
        head(home).findViewById(R.id.ed_search).performClick();
        next(SearchActivity.class);
        // The first news title sits directly inside ll_news, the view that opens the news screen.
        assertEquals(head(home).findViewById(R.id.ll_news), head(home).findViewById(R.id.tv_title1).getParent());
        head(home).findViewById(R.id.ll_news).performClick();
        next(InformationActivity.class);
        signIn("13800000000", "123456");
        shadowOf(app()).clearNextStartedActivities();
        mall.performClick();
        next(IntegralStoreActivity.class);
    }

    @Test
    public void j21PrefetchLaunchAd() {
        home();
        // The launch ad is stored in SharedPrefs asynchronously, so the test waits for a non-empty
        // value before checking it.
        await(() -> !SharedPrefs.getString(app(), "topAdImage", "").isEmpty());
        assertEquals("upload/top.jpg", SharedPrefs.getString(app(), "topAdImage", ""));
        assertEquals("0,1", SharedPrefs.getString(app(), "topWelcomeAdUrl", ""));
    }

    /** The category screen as the home page opens it (the home keeps the chosen city in IndexCityId). */
    static EightClassifyActivity category(String typeId) {
        // Sets the city the category screen reads, then waits for list rows and the ad title
        // before returning.
        SharedPrefs.putString(app(), "IndexCityId", "200");
        EightClassifyActivity a = Robolectric.buildActivity(EightClassifyActivity.class,
                new Intent(app(), EightClassifyActivity.class).putExtra("typeId", typeId)).setup().get();
        await(() -> list(a).getAdapter().getCount() > 0 && !text(a.getWindow().getDecorView(), R.id.tv_ad1).isEmpty());
        focus(a);
        return a;
    }

    /** Robolectric's Activity.getCurrentFocus() answers null unless told; on a device the window's focused view is returned. */
    static void focus(android.app.Activity a) {
        // Copies the window's focused view into the shadow, so code that calls getCurrentFocus
        // gets a view, as on a device.
        shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());
    }

    static String footer(ListView list) {
        ListAdapter a = list.getAdapter();
        // The adapter's last item is the footer TextView, whose text shows the paging state.
        return ((TextView) a.getView(a.getCount() - 1, null, list)).getText().toString();
    }

    @Test
    public void j22BrowseAndFilterCategory() {
        EightClassifyActivity a = category("1");
        ListView list = list(a);
        // The first page shows 10 titles. Filter item 2, 抵押贷, narrows the list to 3 titles, and
        // the footer then reports that nothing more is left.
        assertEquals(10, titles(list).size());
        assertEquals("房产抵押贷", text(a.getWindow().getDecorView(), R.id.tv_ad1));
        a.findViewById(R.id.ll_loanType).performClick();
        GridView filter = a.findViewById(R.id.myGridView);
        assertEquals("抵押贷", ((TextView) byText(filter.getAdapter().getView(2, null, filter), "抵押贷")).getText().toString());
        click(filter, 2);
        await(() -> titles(list).size() == 3);
        assertEquals(List.of("二押周转贷", "车辆抵押贷", "房产抵押贷"), titles(list));
        assertEquals("没有更多了", footer(list));
        ((TextView) a.findViewById(R.id.etSearch)).setText("车辆");
        await(() -> titles(list).size() == 1);
        assertEquals("车辆抵押贷", titles(list).get(0));
        ((TextView) a.findViewById(R.id.etSearch)).setText("信用");
        await(() -> byText(a.findViewById(R.id.loadingview), "暂无数据，点击刷新") != null);
        a.findViewById(R.id.ivDelete).performClick();
        await(() -> titles(list).size() == 3);
    }

    @Test
    public void j22CategoryPagesToTheEndAndPullStartsOver() throws Exception {
        EightClassifyActivity a = category("1");
        ListView list = list(a);
        // The footer starts as loading. Scrolling near the end loads page two, 12 titles, and
        // scrolling again reaches the end.
        assertEquals("正在加载...", footer(list));
        list.setSelection(list.getAdapter().getCount() - 2);
        await(() -> titles(list).size() == 12);
        list.setSelection(list.getAdapter().getCount() - 2);
        await(() -> "没有更多了".equals(footer(list)));
        assertEquals(12, titles(list).size());
        // After renaming product 12 on the server, a pull from the top restarts from the first
        // page: 10 titles with the new name first and the footer loading again.
        change(backend, "12", "n", "公积金信用贷（新）");
        list.setSelection(0);
        await(() -> list.getFirstVisiblePosition() == 0);
        pull(a.findViewById(R.id.pull_refresh_view));
        await(() -> titles(list).size() == 10);
        assertEquals("公积金信用贷（新）", titles(list).get(0));
        assertEquals("正在加载...", footer(list));
    }

    @Test
    public void j23SwitchCategoryInList() {
        EightClassifyActivity a = category("1");
        a.findViewById(R.id.rl_classify).performClick();
        GridView popup = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.myGridView);
        // Popup grid item 4 switches to 保险; the list and the ad title then follow the new
        // category.
        click(popup, 4);
        assertEquals("保险", text(a.getWindow().getDecorView(), R.id.tv_classify));
        await(() -> titles(list(a)).size() == 3);
        assertEquals(List.of("企业财产险", "定期寿险", "车险优惠投保"), titles(list(a)));
        await(() -> "车险优惠投保".equals(text(a.getWindow().getDecorView(), R.id.tv_ad1)));
    }

    @Test
    public void j24OpenCategoryAdAndProduct() {
        EightClassifyActivity a = category("1");
        // The ad title opens product 5, and list position 0, with no head row here, opens product
        // 12.
        a.findViewById(R.id.tv_ad1).performClick();
        assertEquals("5", next(ProductDetailActivity.class).getStringExtra("productId"));
        click(list(a), 0);
        assertEquals("12", next(ProductDetailActivity.class).getStringExtra("productId"));
    }

    @Test
    public void j25VipBadgeOpensIntroOrVipPay() {
        IndexActivity home = home();
        ListView list = list(home);
        // While signed out, the VIP badge opens the intro web page; signed in as 13800000001, a
        // category row's badge opens VipPayActivity.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_vip).performClick();
        Intent intro = next(WebViewActivity.class);
        assertEquals(ServerUrls.aboutPayUrl, intro.getStringExtra("url"));
        assertEquals("VIP介绍", intro.getStringExtra("titleName"));
        signIn("13800000001", "123456");
        shadowOf(app()).clearNextStartedActivities();
        EightClassifyActivity a = category("1");
        list(a).getAdapter().getView(0, null, list(a)).findViewById(R.id.iv_vip).performClick();
        next(VipPayActivity.class);
    }
}
