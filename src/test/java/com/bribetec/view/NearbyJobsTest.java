/*
 * Robolectric tests of the nearby tab and the category product screen it opens. They cover the
 * location fix, the category buttons, the product list with paging, the map markers and popup, the
 * distance and filter changes, and switching category. placeAt sets the location a screen receives
 * through location.* system properties, and clearLocation removes them after each test. category
 * builds NearlyActivity, idles the main looper so the fix lands, clicks a category, then builds
 * ProductSortListActivity from the intent that click recorded. Several expected counts are
 * computed from backend's products table instead of being fixed numbers.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bribetec.view.ui.activity.NearlyActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.ProductSortListActivity;
import com.bribetec.view.util.SharedPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest extends ServerTestBase {
    /**
     * Writes the four properties the screens take their location from. In
     * locationFailsOrRelocateCancelled, zero coordinates with an empty city and address lead to
     * the failure text.
     */
    private static void placeAt(String lat, String lng, String city, String addr) {
        System.setProperty("location.lat", lat);
        System.setProperty("location.lng", lng);
        System.setProperty("location.city", city);
        System.setProperty("location.addr", addr);
    }

    @After
    public void clearLocation() {
        // Runs after each test so that one test's location cannot reach the next.
        for (String k : new String[]{"lat", "lng", "city", "addr"}) System.clearProperty("location." + k);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The nearby tab after its location fix (about 650 m from publisher 1's products), then a category: the screen it opens. */
    private static ProductSortListActivity category(int button) {
        placeAt("39.915", "116.461", "北京市", "北京市朝阳区建国路100号");
        NearlyActivity near = Robolectric.buildActivity(NearlyActivity.class).setup().get();
        // Idling the main looper delivers the location result before the category click.
        shadowOf(Looper.getMainLooper()).idle();
        near.findViewById(button).performClick();
        // Robolectric records started intents without launching them, so the next screen is built
        // here from that intent.
        Intent next = shadowOf(near).getNextStartedActivity();
        return Robolectric.buildActivity(ProductSortListActivity.class, next).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.ll_product);
    }

    private static int rows(Activity a) {
        ListView l = list(a);
        // Returns 0 while the adapter is still null, before the first load. Otherwise it returns
        // the data rows without footer views.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount();
    }

    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    /** Markers that carry products (the location marker carries none). */
    private static Marker productMarker(Activity a) {
        // Returns the first marker that has extra info, or null when only the location marker is
        // on the map.
        for (Marker m : map(a).getMarkers()) if (m.getExtraInfo() != null) return m;
        return null;
    }

    @Test
    public void j70MyLocationAndBusinessTypes() {
        placeAt("39.915", "116.461", "北京市", "北京市朝阳区建国路100号");
        NearlyActivity a = Robolectric.buildActivity(NearlyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市朝阳区建国路100号", text(a, R.id.tv_address));
        // "latlog" is stored longitude first, then latitude: lat 39.915 and lng 116.461 give
        // "116.461,39.915".
        assertEquals("116.461,39.915", SharedPrefs.getString(a, "latlog", ""));
        a.findViewById(R.id.rl_licai).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductSortListActivity.class.getName(), next.getComponent().getClassName());
        // Each category button carries its own typeId: "4" for rl_licai and "8" for rl_card.
        assertEquals("4", next.getStringExtra("typeId"));
        a.findViewById(R.id.rl_card).performClick();
        assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("typeId"));
    }

    @Test
    public void locationFailsOrRelocateCancelled() {
        placeAt("0", "0", "", "");
        NearlyActivity a = Robolectric.buildActivity(NearlyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed fix also leaves "latlog" unset.
        assertEquals("定位失败", text(a, R.id.tv_address));
        assertEquals("", SharedPrefs.getString(a, "latlog", ""));
        ((View) a.findViewById(R.id.tv_address).getParent()).performClick();
        // The dialog comes from clicking the parent of tv_address. Cancelling it ends with the
        // failure toast.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j70RelocateAcrossPauseAndResume() {
        placeAt("39.915", "116.461", "北京市", "北京市朝阳区建国路100号");
        ActivityController<NearlyActivity> c = Robolectric.buildActivity(NearlyActivity.class).setup();
        NearlyActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The new position is set before the relocate click, so the fix obtained after pause and
        // resume must carry it.
        placeAt("39.983", "116.316", "北京市", "北京市海淀区中关村大街1号");
        ((View) a.findViewById(R.id.tv_address).getParent()).performClick();
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市海淀区中关村大街1号", text(a, R.id.tv_address));
        // Once the new fix arrives, the relocate dialog must no longer be showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j71NearbyProductList() {
        ProductSortListActivity a = category(R.id.rl_daikuai);
        assertEquals("贷款", text(a, R.id.title));
        waitFor(() -> rows(a) > 0);
        View row = list(a).getAdapter().getView(0, null, list(a));
        // Rows show a distance in metres, so the text contains 米.
        assertTrue(LegalJobsTest.byText(row, "米") != null);
        list(a).performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The opened product must exist in the fixture with a "t" starting with "1", the same
        // prefix the counts below use for this category.
        assertTrue(backend.table("products").stream().anyMatch(p -> p.optString("id").equals(next.getStringExtra("productId"))
                && p.optString("t").startsWith("1")));
        // scrolled to the end: the next page, then no more
        a.findViewById(R.id.tv_list).performClick();
        // n counts the active products (state "1") whose "t" starts with "1". The first page shows
        // 10, one scroll must bring the list to n, and a second scroll only changes the footer.
        long n = backend.table("products").stream().filter(p -> p.optString("t").startsWith("1") && p.optString("state").equals("1")).count();
        assertEquals(10, rows(a));
        LegalJobsTest.scrollToEnd(list(a));
        waitFor(() -> rows(a) == n);
        LegalJobsTest.scrollToEnd(list(a));
        waitFor(() -> LegalJobsTest.footer(list(a)).equals("没有更多了"));
        assertEquals(n, rows(a));
    }

    @Test
    public void j72NearbyProductMap() {
        ProductSortListActivity a = category(R.id.rl_daikuai);
        waitFor(() -> productMarker(a) != null);
        Marker m = productMarker(a);
        // performMarkerClick must report the click as handled and show a PopupWindow for that
        // marker's products.
        assertTrue(map(a).performMarkerClick(m));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The popup's count covers only active category products whose "ll" is exactly
        // "116.461,39.909".
        long n = backend.table("products").stream().filter(p -> p.optString("t").startsWith("1") && p.optString("state").equals("1")
                && p.optString("ll").equals("116.461,39.909")).count();
        assertEquals("共有" + n + "个产品", ((TextView) content.findViewById(R.id.tv_count)).getText().toString());
        ListView products = content.findViewById(R.id.productlist);
        products.getAdapter().getView(0, null, products).findViewById(R.id.tv_detail).performClick();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // zooming in past a band asks again with 500 m: nothing that near
        ShadowToast.reset();
        // Zooming to 16.7 must set distanceFilter to "500". The fix is about 650 m from the
        // products, so the reload finds none, no product marker remains, and the loading view
        // shows the no-data text.
        map(a).animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(map(a).getMapStatus().target, 16.7f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500", a.distanceFilter);
        waitFor(() -> "周边暂无产品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, productMarker(a));
        waitFor(() -> LegalJobsTest.byText(a.findViewById(R.id.loadingview), "暂无数据") != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadingview).getVisibility());

        // the bottom bar locates again
        placeAt("39.983", "116.316", "北京市", "北京市海淀区中关村大街1号");
        // Clicking the bottom bar locates again and picks up the properties set just above.
        // tv_location and "latlog" follow, longitude first.
        a.findViewById(R.id.ll_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市海淀区中关村大街1号", text(a, R.id.tv_location));
        assertEquals("116.316,39.983", SharedPrefs.getString(a, "latlog", ""));
    }

    @Test
    public void j73FilterAndSwitchCategory() {
        ProductSortListActivity a = category(R.id.rl_daikuai);
        waitFor(() -> rows(a) > 0);
        int all = rows(a);
        // In the filter popup, dk_2 and btn_yuyue lead to subtype "12" and sort "bc". They are
        // applied by the button whose text contains 确定.
        a.findViewById(R.id.tv_submit).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.dk_2).performClick();
        popup.findViewById(R.id.btn_yuyue).performClick();
        LegalJobsTest.byText(popup, "确定").performClick();
        assertEquals("12", a.subTypeFilter);
        assertEquals("bc", a.sortFilter);
        // n counts the active products whose "t" is exactly "12". The check n < all confirms the
        // filter actually narrowed the list.
        long n = backend.table("products").stream().filter(p -> p.optString("t").equals("12") && p.optString("state").equals("1")).count();
        waitFor(() -> rows(a) == n);
        assertTrue(n < all);

        a.findViewById(R.id.rl_sortmenu).performClick();
        // Idling for 400 ms lets the sort menu's delayed main-looper work finish, so its items can
        // be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        a.findViewById(R.id.rl_licai).performClick();
        assertEquals("理财", text(a, R.id.title));
        // Switching category clears the subtype filter and reloads with products whose business
        // type starts with "4", the typeId that rl_licai carries.
        assertEquals("", a.subTypeFilter);
        waitFor(() -> rows(a) > 0 && ((com.bribetec.view.models.Product) list(a).getAdapter().getItem(0)).getBusinessType().startsWith("4"));

        // offline: the switch only tells so
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.rl_sortmenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        a.findViewById(R.id.rl_baoxian).performClick();
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
