/*
 * Runs the shipping-address screens end to end under Robolectric: choosing or adding an address
 * while exchanging a gift, managing the address list, adding and editing an address, and the
 * form's input checks. The form is filled through `fill`, which types the fields and chooses
 * province, city and area spinners with `pick`. `pick` waits until each spinner's list has arrived
 * and is no longer changing. Results are checked against the backend `addresses` and `orders`
 * tables and against the toasts. Screens that normally hand results to each other are linked by
 * hand: each started intent is built into an activity, and results are delivered back with
 * `receiveResult`.
 */
package com.bribetec.view;

import static com.bribetec.view.IntegralJobsTest.gift;
import static com.bribetec.view.IntegralJobsTest.gold;
import static com.bribetec.view.IntegralJobsTest.next;
import static com.bribetec.view.IntegralJobsTest.popup;
import static com.bribetec.view.IntegralJobsTest.rows;
import static com.bribetec.view.IntegralJobsTest.started;
import static com.bribetec.view.IntegralJobsTest.text;
import static com.bribetec.view.IntegralJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bribetec.view.models.City;
import com.bribetec.view.ui.activity.GiftsDetailActivity;
import com.bribetec.view.ui.activity.ManageShippingAddressActivity;
import com.bribetec.view.ui.activity.ShippingAddressActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends ServerTestBase {
    /**
     * Unlike the account tests' `type`, this one runs no queued work afterwards. Callers wait
     * where they need to.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Chooses an entry of a region spinner once its list has arrived and no older list is still on its way to replace it. */
    static void pick(Activity a, int id, String name) {
        Spinner s = (Spinner) a.findViewById(id);
        // A one-element array lets the lambda save the index it finds. The loop does not stop at
        // the first match, so with duplicate names the last one is chosen.
        int[] at = {-1};
        waitUntilQuiet();
        waitFor(() -> {
            for (int i = 0; i < s.getCount(); i++)
                if (((City) s.getItemAtPosition(i)).getName().equals(name)) at[0] = i;
            return at[0] >= 0;
        });
        s.setSelection(at[0]);
        settle(100); // the spinner tells its listener after the next layout, as on a device
    }

    static String picked(Activity a, int id) {
        // Returns "" when nothing is selected, such as before a spinner's list has arrived.
        City c = (City) ((Spinner) a.findViewById(id)).getSelectedItem();
        return c == null ? "" : c.getName();
    }

    /** Fills the address form (region 北京市 / 北京 / 海淀区) and saves it. */
    static void fill(ShippingAddressActivity a, String name, String address) {
        type(a, R.id.et_name, name);
        type(a, R.id.et_phone, "13911112222");
        type(a, R.id.et_zip_code, "100080");
        // The spinners are picked top-down, from province to city to area, and each `pick` waits
        // for that spinner's own list before it chooses.
        pick(a, R.id.sp_province, "北京市");
        pick(a, R.id.sp_city, "北京");
        pick(a, R.id.sp_area, "海淀区");
        type(a, R.id.et_address, address);
        a.findViewById(R.id.tv_submit).performClick();
    }

    static View row(ListView l, int i) {
        // Builds a new row view from the adapter each time, with no view to reuse, rather than
        // reading the row on screen. Clicks on it reach whatever listeners the adapter attaches to
        // that view.
        return l.getAdapter().getView(i, null, l);
    }

    JSONObject address(String street) {
        // Returns the first stored address whose street matches, or null when none does.
        for (JSONObject a : backend.table("addresses")) if (a.optString("address").equals(street)) return a;
        return null;
    }

    void login(String phone) {
        // Each account used here is signed in with password "123456".
        signIn(phone, "123456");
    }

    @Test
    public void j102PickOrAddAddressForGift() {
        login("13800000001");
        GiftsDetailActivity a = gift("1", false);
        a.findViewById(R.id.tv_exchange).performClick();
        View p = popup().getContentView();
        assertEquals("添加收货地址", text(p, R.id.tv_alterAddress));
        p.findViewById(R.id.tv_alterAddress).performClick();
        // The gift screen opens the address manager with "from" set to "GDA". Only in that mode
        // does tapping a row return the address as a result.
        Intent pickIntent = next(a);
        assertEquals("GDA", pickIntent.getStringExtra("from"));
        ActivityController<ManageShippingAddressActivity> mc = Robolectric.buildActivity(ManageShippingAddressActivity.class, pickIntent).setup();
        ManageShippingAddressActivity m = mc.get();
        m.findViewById(R.id.tv_submit).performClick();
        ShippingAddressActivity s = Robolectric.buildActivity(ShippingAddressActivity.class, started(m, ShippingAddressActivity.class)).setup().get();
        fill(s, "张三", "中关村大街27号");
        waitFor(s::isFinishing);
        // Pausing and resuming the manager makes it reload its list, so the new address appears.
        mc.pause().resume();
        ListView l = (ListView) m.findViewById(R.id.listview);
        waitFor(() -> rows(l) == 1);
        l.performItemClick(null, 0, 0);
        assertTrue(m.isFinishing());
        Intent picked = shadowOf(m).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertEquals("张三", picked.getStringExtra("name"));
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        // close and reopen the popup (an address answer may have rebuilt it meanwhile)
        p.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_exchange).performClick();
        p = popup().getContentView();
        assertEquals("更改收货地址", text(p, R.id.tv_alterAddress));
        assertTrue(text(p, R.id.tv_address).endsWith("海淀区中关村大街27号"));
        p.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> toast().equals("兑换成功"));
        // Index 1 is the second entry in the orders table, the one this exchange adds.
        JSONObject order = backend.table("orders").get(1);
        assertEquals("13911112222", order.optString("contactPhone"));
        assertTrue(order.optString("contactAddress").endsWith("中关村大街27号"));
        // a gift without delivery (goodsType 1) adds an address on the new-address screen
        GiftsDetailActivity card = gift("2", false);
        card.findViewById(R.id.tv_exchange).performClick();
        popup().getContentView().findViewById(R.id.tv_alterAddress).performClick();
        assertEquals("0", started(card, ShippingAddressActivity.class).getStringExtra("isDefault"));
    }

    @Test
    public void j103ManageShippingAddresses() {
        login("13800000000");
        ShippingAddressActivity s = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        fill(s, "李四", "知春路1号");
        waitFor(s::isFinishing);
        ManageShippingAddressActivity m = Robolectric.buildActivity(ManageShippingAddressActivity.class).setup().get();
        ListView l = (ListView) m.findViewById(R.id.listview);
        waitFor(() -> rows(l) == 2);
        // The order of the two rows is not fixed, so the row holding 李四 is found by its text.
        int second = IntegralJobsTest.all(row(l, 0)).contains("李四") ? 0 : 1;
        assertTrue(IntegralJobsTest.all(row(l, second)).contains("设为默认"));
        row(l, second).findViewById(R.id.ll_remember).performClick();
        waitFor(() -> toast().equals("设置成功"));
        // Making one address the default clears the flag on the other one.
        assertEquals("1", address("知春路1号").optString("isDefault"));
        assertEquals("0", address("建国路1号").optString("isDefault"));
        waitFor(() -> IntegralJobsTest.all(row(l, second)).contains("默认地址"));
        // Opened without "from", tapping a row does not close the manager.
        l.performItemClick(null, 0, 0);
        assertFalse(m.isFinishing());
        row(l, second).findViewById(R.id.ll_edit).performClick();
        assertEquals(address("知春路1号").optString("id"), started(m, ShippingAddressActivity.class).getStringExtra("addressId"));
        row(l, 1 - second).findViewById(R.id.ll_delete).performClick();
        waitFor(() -> toast().equals("删除成功") && rows(l) == 1);
        assertEquals(1, backend.table("addresses").size());
        assertEquals(null, address("建国路1号"));
    }

    @Test
    public void j104AddShippingAddress() {
        login("13800000000");
        ShippingAddressActivity a = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        assertEquals("新增地址", text(a, R.id.title));
        fill(a, "王五", "学院路5号");
        // The wait ends when the points label reads "10积分". Saving an address has also finished
        // the form by then.
        waitFor(() -> gold().equals("10积分"));
        assertTrue(a.isFinishing());
        JSONObject saved = address("学院路5号");
        assertEquals("王五", saved.optString("addressee"));
        // 海淀区 is stored as area id "2002". `editShippingAddress` shows 朝阳区 as "2001".
        assertEquals("2002", saved.optString("areaId"));
        assertEquals("0", saved.optString("isDefault"));
    }

    @Test
    public void editShippingAddress() {
        login("13800000000");
        ShippingAddressActivity a = Robolectric.buildActivity(ShippingAddressActivity.class, new Intent().putExtra("addressId", "1")).setup().get();
        // An existing address loads its fields after the screen opens, so the test waits for both
        // the edit title and the area spinner.
        waitFor(() -> text(a, R.id.title).equals("编辑地址") && picked(a, R.id.sp_area).equals("朝阳区"));
        assertEquals("小鼎", text(a, R.id.et_name));
        assertEquals("北京市", picked(a, R.id.sp_province));
        assertEquals("北京", picked(a, R.id.sp_city));
        type(a, R.id.et_address, "建国路2号");
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals(1, backend.table("addresses").size());
        assertEquals("2001", address("建国路2号").optString("areaId"));
    }

    @Test
    public void addressFormChecks() {
        login("13800000000");
        ShippingAddressActivity a = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        // The checks run in order: name, then an eleven-digit phone, then a full region, then the
        // street. Each field is filled only far enough to reach the next refusal.
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写收货人姓名", toast());
        type(a, R.id.et_name, "赵六");
        type(a, R.id.et_phone, "1391111");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写正确的手机号码", toast());
        type(a, R.id.et_phone, "13911112222");
        pick(a, R.id.sp_province, "北京市");
        pick(a, R.id.sp_city, "北京");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择省市区", toast());
        pick(a, R.id.sp_area, "东城区");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写详细地址", toast());
        assertFalse(a.isFinishing());
        // None of the refused submits may store an address.
        assertEquals(1, backend.table("addresses").size());
    }
}
