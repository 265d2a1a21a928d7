/*
 * Robolectric tests that drive the product detail screen against the test backend inherited from
 * ServerTestBase. They cover showing a product, load failures and retry, the full-screen image
 * pager, collecting, praising, booking by phone, online chat, sharing, and opening the publisher,
 * related products and route. Every test goes through open, which builds a fresh screen, waits for
 * its first load and keeps its controller in screen. Later checks read widgets, toasts, the
 * intents the app started, or rows in the backend's tables. Because screen is overwritten on each
 * open, only the latest screen can be paused and resumed.
 */
package com.bribetec.view;

import static com.bribetec.view.HomeJobsTest.app;
import static com.bribetec.view.HomeJobsTest.await;
import static com.bribetec.view.HomeJobsTest.byText;
import static com.bribetec.view.HomeJobsTest.click;
import static com.bribetec.view.HomeJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetec.view.ui.activity.ImagePagerActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.ui.activity.RoutePlanDemo;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.MyAdGallery;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest extends ServerTestBase {
    /**
     * Controller of the most recent screen built by open. j31ConsultOpensAfterLogin pauses and
     * resumes it to bring that screen back after login.
     */
    ActivityController<ProductDetailActivity> screen;

    /** The product screen as a list row opens it, once the server's detail is shown. */
    ProductDetailActivity open(String productId) {
        // Stores city id 200 in shared preferences before the activity exists, so every screen is
        // created with the same city setting.
        SharedPrefs.putString(app(), "NewCityId", "200");
        // Without this reset, a toast left from an earlier open would satisfy the second half of
        // the wait below at once, and open would return before this screen had loaded.
        ShadowToast.reset();
        screen = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app(), ProductDetailActivity.class).putExtra("productId", productId)).setup();
        ProductDetailActivity a = screen.get();
        // Either outcome ends the wait: a filled product name means the detail arrived, and any
        // toast covers failures such as an unknown id or no network. This lets error tests use
        // open without hanging.
        await(() -> !text(a, R.id.tv_productname).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    /**
     * Casts the view to TextView, so the id must name a text widget.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null when no toast has been shown since the last ShadowToast.reset.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The points toast carries its text in a custom layout's tv_toast view, not as plain toast
     * text, so it is read from the latest toast's view.
     */
    static String goldToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /**
     * Looks up the live backend row by its id field; get() throws NoSuchElementException when no
     * row matches.
     */
    JSONObject product(String id) {
        return backend.table("products").stream().filter(p -> p.optString("id").equals(id)).findFirst().get();
    }

    @Test
    public void j26ViewProduct() {
        ProductDetailActivity a = open("1");
        assertEquals("工薪信用贷", text(a, R.id.tv_productname));
        assertTrue(a.findViewById(R.id.tv_productname).getWidth() > 0); // shown beside the collect button
        assertEquals("凭工资流水即可申请，最快当天放款，额度最高30万元。", text(a, R.id.tv_productdesc));
        assertEquals("鼎盛金融服务有限公司", text(a, R.id.tv_companyname));
        assertEquals("张经理", text(a, R.id.tv_publishername));
        assertEquals("321", text(a, R.id.tv_viewcount));
        assertEquals(4, ((ListView) a.findViewById(R.id.productlistview)).getAdapter().getCount());
        // The distance label fills in after the main detail, so the test waits for its suffix
        // before comparing the full text.
        await(() -> text(a, R.id.tv_distance).endsWith("以内"));
        assertEquals("5公里以内", text(a, R.id.tv_distance));
        assertEquals(0, a.findViewById(R.id.scrollView).getScrollY()); // the page stays at its top when the lists fill
    }

    @Test
    public void j26UnknownProductOrNoNetworkThenRetry() {
        // Id 999 has no product, so open returns on the error toast and the loading view offers
        // its retry label.
        ProductDetailActivity a = open("999");
        assertEquals("产品不存在或已被删除", toast());
        assertTrue(byText(a.findViewById(R.id.loadingview), "加载失败，点击重试") != null);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Removing the active network makes the next load fail with the no-network toast. The
        // saved NetworkInfo is put back before retry so that the retry can reach the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        ProductDetailActivity b = open("1");
        assertEquals("当前网络不可用，请检查网络设置", toast());
        shadowOf(cm).setActiveNetworkInfo(online);
        byText(b.findViewById(R.id.loadingview), "加载失败，点击重试").performClick();
        await(() -> text(b, R.id.tv_productname).equals("工薪信用贷"));
    }

    @Test
    public void j27ViewImagesFullScreenAndSaveOne() {
        ProductDetailActivity a = open("1");
        ((MyAdGallery) a.findViewById(R.id.adgallery)).performItemClick(null, 0, 0);
        Intent i = next(ImagePagerActivity.class);
        ArrayList<String> urls = i.getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        assertTrue(urls.get(0).endsWith("upload/p1a.jpg"));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, i).setup().get();
        assertEquals("1/2", text(pager, R.id.indicator));
        // The fragment list can be null, or its first entry missing, until the pager has attached
        // its first page.
        await(() -> pager.getSupportFragmentManager().getFragments() != null && pager.getSupportFragmentManager().getFragments().get(0) != null);
        Fragment page = pager.getSupportFragmentManager().getFragments().get(0);
        // Saving is only tried once the page's loading indicator is GONE, which means its image
        // has finished loading.
        await(() -> page.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        page.onContextItemSelected(new RoboMenuItem().setTitle("保存图片"));
        // The success toast is the fixed prefix followed by the saved file path. Cutting the
        // prefix off leaves the path, and that file must be non-empty.
        String saved = toast().substring("图片保存成功".length());
        assertTrue(new File(saved).length() > 0);
        View image = page.getView().findViewById(R.id.image);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the image centre 50 ms apart make one tap, and the pager must finish
        // after it.
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        await(pager::isFinishing);
    }

    @Test
    public void j28CollectAndUncollect() {
        ProductDetailActivity a = open("2");
        a.findViewById(R.id.ll_nocollect).performClick();
        next(LoginActivity.class);
        signIn("13800000000", "123456");
        // The earlier screen was built before sign-in, so a new one is opened to act as the
        // signed-in user.
        a = open("2");
        a.findViewById(R.id.ll_nocollect).performClick();
        await(() -> "收藏成功".equals(toast()));
        ProductDetailActivity again = open("2");
        assertTrue(shown(again, R.id.ll_collect));
        again.findViewById(R.id.ll_collect).performClick();
        await(() -> "取消收藏成功".equals(toast()));
        assertTrue(shown(open("2"), R.id.ll_nocollect));
    }

    @Test
    public void j29PraiseProductAndRevertOnFailure() {
        signIn("13800000000", "123456");
        ProductDetailActivity a = open("3");
        assertEquals("0", text(a, R.id.tv_praise));
        a.findViewById(R.id.ll_praise).performClick();
        // The count rises right after the tap, before any server reply.
        assertEquals("1", text(a, R.id.tv_praise));
        // Each poll opens a new screen, so the wait ends only once the backend itself reports one
        // praise.
        await(() -> text(open("3"), R.id.tv_praise).equals("1"));
        ProductDetailActivity b = open("4");
        // With the backend stopped, the count still rises to 1 on tap. After the
        // connection-failure toast it drops back to 0.
        backend.stop();
        b.findViewById(R.id.ll_praise).performClick();
        assertEquals("1", text(b, R.id.tv_praise));
        await(() -> "连接服务器失败，请稍后重试".equals(toast()));
        assertEquals("0", text(b, R.id.tv_praise));
    }

    @Test
    public void j30BookByPhone() {
        signIn("13800000000", "123456");
        ProductDetailActivity a = open("1");
        a.findViewById(R.id.ll_call).performClick();
        Intent confirm = next(AlertDialog.class);
        assertEquals("确定拨打\n13800000001", confirm.getStringExtra("msg"));
        // Feeding RESULT_OK back to the screen stands for the user confirming, and only then is
        // the ACTION_CALL intent expected.
        shadowOf(a).receiveResult(confirm, Activity.RESULT_OK, null);
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        await(() -> ShadowToast.showedToast("预约成功"));
        assertEquals("5积分", goldToast());
        assertEquals("42", product("1").optString("books"));
    }

    @Test
    public void j30And31RefuseOwnProductAndAskToLogIn() {
        ProductDetailActivity a = open("1");
        a.findViewById(R.id.ll_call).performClick();
        next(LoginActivity.class);
        // The confirmation for product 1 dials 13800000001, so signing in with that phone makes
        // the user the product's own publisher, and both actions are refused with a toast.
        signIn("13800000001", "123456");
        a = open("1");
        a.findViewById(R.id.ll_call).performClick();
        assertEquals("不能预约自己！", toast());
        a.findViewById(R.id.ll_online).performClick();
        assertEquals("不能跟自己聊天！", toast());
    }

    @Test
    public void j31ConsultOnline() {
        signIn("13800000000", "123456");
        ProductDetailActivity a = open("1");
        a.findViewById(R.id.ll_online).performClick();
        Intent chat = next(ChatActivity.class);
        assertEquals("2", chat.getStringExtra("userId"));
        assertEquals("张经理", chat.getCharSequenceExtra("userName").toString());
        assertEquals("1", chat.getStringExtra("publisherId"));
        assertEquals("1", chat.getStringExtra("productId"));
        assertEquals("工薪信用贷", chat.getStringExtra("productName"));
        assertTrue(chat.getBooleanExtra("isFromProduct", false));
        // Opening a consultation is also expected to raise the backend's booking count for product
        // 1 to 42.
        await(() -> product("1").optInt("books") == 42);
    }

    @Test
    public void j31ConsultOpensAfterLogin() {
        ProductDetailActivity a = open("5");
        a.findViewById(R.id.ll_online).performClick();
        next(LoginActivity.class);
        signIn("13800000000", "123456");
        // Drops the queued login intent, so the wait below can only end on an activity the screen
        // starts after pause and resume.
        shadowOf(app()).clearNextStartedActivities();
        screen.pause().resume();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals("2", next(ChatActivity.class).getStringExtra("userId"));
    }

    @Test
    public void j32ShareProduct() {
        // Product 999 never loads, so sharing is refused with the still-loading toast.
        open("999").findViewById(R.id.ll_share).performClick();
        assertEquals("数据在加载中，请稍等...", toast());
        ProductDetailActivity a = open("1");
        a.findViewById(R.id.ll_share).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ListView platforms = sheet.findViewById(R.id.dialog_list_view);
        // Binds row 2 of the share list to check that it is the QQ friends entry before clicking
        // it.
        assertEquals("QQ好友", ((TextView) byText(platforms.getAdapter().getView(2, null, platforms), "QQ好友")).getText().toString());
        click(platforms, 2);
        await(() -> "分享成功".equals(toast()));
    }

    @Test
    public void j32ShareProductTwice() {
        ProductDetailActivity a = open("1");
        String[] image = new String[2];
        for (int k = 0; k < 2; k++) { // the image link the share sheet hands to the chosen platform
            a.findViewById(R.id.ll_share).performClick();
            // Reads, by reflection, the image link held in the share dialog's callback. The test
            // requires the second share to pass exactly the same link as the first.
            image[k] = (String) IntegralJobsTest.field(IntegralJobsTest.field(ShadowDialog.getLatestDialog(), "callback"), "imageUrl");
        }
        assertEquals(backend.imageUrl() + "upload/p1_share.jpg", image[0]);
        assertEquals(image[0], image[1]);
    }

    @Test
    public void j33OpenPublisherRelatedAndRoute() {
        ProductDetailActivity a = open("1");
        a.findViewById(R.id.ll_publisher).performClick();
        assertEquals("1", next(PublisherActivity.class).getStringExtra("publisherId"));
        ListView related = a.findViewById(R.id.productlistview);
        click(related, 0);
        // Row 0 of the related list opens product 17.
        assertEquals("17", next(ProductDetailActivity.class).getStringExtra("productId"));
        a.findViewById(R.id.imglocation).performClick();
        Intent route = next(RoutePlanDemo.class);
        // The map location is handed over as one comma-joined string under the extra named latlog.
        assertEquals("116.461,39.909", route.getStringExtra("latlog"));
        assertEquals("北京市朝阳区建国路88号", route.getStringExtra("companyAddress"));
    }
}
