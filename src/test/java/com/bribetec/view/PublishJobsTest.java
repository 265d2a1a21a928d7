/*
 * Robolectric tests for the publisher side: becoming a publisher, editing its profile, choosing a
 * category, publishing and editing products, listing them by review state, pinning them to the
 * top, and sharing them for points, plus the mosaic editor's tabs. The static helpers wrap the
 * inherited signIn, waitFor and waitUntilQuiet calls and reach into screens. page finds each
 * review-state list by the ViewPager's fragment tag, row binds fresh list rows, and approved finds
 * the first approved product on page 0. Results are checked through toasts, started intents,
 * shared preferences and rows of the backend tables.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.view.ViewPager;

import com.bribetec.view.adapter.SpreadProductAdapter;
import com.bribetec.view.ui.activity.MyPublish;
import com.bribetec.view.ui.activity.MySpreadActivity;
import com.bribetec.view.ui.activity.ProMosaic;
import com.bribetec.view.ui.activity.PublishCompile;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.ui.activity.PublisherMaterial;
import com.bribetec.view.ui.fragment.SpreadListFragment;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.MosaicView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest extends ServerTestBase {
    /** Whether a toast (plain or the points toast) with this text was shown. */
    static boolean shown(String text) {
        // Scans every toast shown so far, not only the latest, and matches on the points toast's
        // tv_toast text. Toasts with no custom view are skipped.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView gold = t.getView() == null ? null : t.getView().findViewById(R.id.tv_toast);
            if (gold != null && gold.getText().toString().equals(text)) return true;
        }
        // Plain toasts are matched by their own text.
        return ShadowToast.showedToast(text);
    }

    /** Signs in and waits for the daily check-in points, so later point counts start from a settled balance. */
    static void login(String phone) {
        signIn(phone, "123456");
        // The check-in reward toast "+5积分" arrives after sign-in, so waiting for it keeps that
        // award out of the point counts a test reads afterwards.
        waitFor(() -> shown("+5积分"));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps an image button and answers its gallery pick with a small picture. */
    static void pickImage(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The file name includes the button id, so pickers on different buttons write different
        // files.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 20 by 20 ARGB PNG at quality 100 is enough to count as a picked image.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker intent the tap started with RESULT_OK and the file's Uri as data, as
        // a gallery would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Chooses a region entry once no older list is still on its way to replace the spinner's. */
    static void select(Spinner s, int pos) {
        // Waiting for quiet first stops a region list that is still loading from replacing the
        // adapter after the selection is made. The count check then makes sure position pos
        // exists.
        waitUntilQuiet();
        waitFor(() -> s.getAdapter().getCount() > pos);
        s.setSelection(pos);
    }

    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails with a NullPointerException if nothing was started, and with an assertion if the
        // wrong class was started.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps row `pos` of the latest list dialog (share choices). */
    static void choose(int pos) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d.findViewById(R.id.dialog_list_view);
        // The row is bound fresh from the adapter and passed with pos as both position and id.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
    }

    static MySpreadActivity spread(String action) {
        MySpreadActivity a = Robolectric.buildActivity(MySpreadActivity.class, new Intent().putExtra("action", action)).setup().get();
        // Waits for page 0's fragment to exist and for its list to fill.
        waitFor(() -> page(a, 0) != null && page(a, 0).adapter.getCount() > 0);
        return a;
    }

    static SpreadListFragment page(MySpreadActivity a, int i) {
        // Builds the tag a fragment pager adapter gives page i of the viewPager,
        // "android:switcher:<viewPager id>:<i>". The result is null until that page has been
        // created.
        return (SpreadListFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
    }

    /** Row `pos` of a state page, bound as the list binds it (its buttons call the screen). */
    static View row(MySpreadActivity a, int page, int pos) {
        // Each call binds a new row view, so a row obtained earlier does not show later changes.
        return page(a, page).adapter.getView(pos, null, (ListView) page(a, page).getView().findViewById(R.id.spread_list_view));
    }

    static int approved(MySpreadActivity a) {
        SpreadProductAdapter ad = page(a, 0).adapter;
        // Has no upper bound and relies on page 0 holding at least one product in the approved
        // state.
        for (int i = 0; ; i++) if (ad.getProduct(i).getVerifyState().equals("已审核")) return i;
    }

    static JSONObject product(ServerTestBase t, String id) {
        return t.backend.table("products").stream().filter(p -> p.optString("id").equals(id)).findFirst().get();
    }

    @Test
    public void j90BecomePublisher() throws Exception {
        login("13800000000");
        // The publish action selects the sign-up flow; after saving, the screen moves on to
        // MyPublish with a tip.
        PublisherMaterial m = Robolectric.buildActivity(PublisherMaterial.class, new Intent().putExtra("action", "publish")).setup().get();
        // Picks entry 1 at each region level in turn; this choice ends up as cityId 200 on the
        // saved publisher.
        select((Spinner) m.findViewById(R.id.sp_province), 1);
        select((Spinner) m.findViewById(R.id.sp_city), 1);
        select((Spinner) m.findViewById(R.id.sp_area), 1);
        type(m, R.id.ed_company, "新星金融");
        type(m, R.id.ed_contact, "王经理");
        type(m, R.id.ed_address, "北京市朝阳区1号");
        type(m, R.id.ed_desc, "专业贷款服务");
        GridView grid = m.findViewById(R.id.gv_business);
        // Clicks the first business cell, which is saved as businessIds "1".
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_business).performClick();
        pickImage(m, R.id.iv_head);
        m.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> shown("保存成功"));
        JSONObject pub = backend.table("publishers").stream().filter(p -> p.optString("companyName").equals("新星金融")).findFirst().get();
        assertEquals("200", pub.optString("cityId"));
        assertEquals("1", pub.optString("businessIds"));
        // The new publisher's id is stored in preferences under publisherId.
        assertEquals(pub.optString("id"), SharedPrefs.getString(m, "publisherId", ""));
        assertTrue(next(m, MyPublish.class).getBooleanExtra("isShowTip", false));
    }

    @Test
    public void j90EditMaterialKeepsSavedBusinesses() {
        login("13800000002");
        // Without extras the screen loads the signed-in user's existing profile. That user owns
        // backend publisher row 1.
        PublisherMaterial m = Robolectric.buildActivity(PublisherMaterial.class).setup().get();
        EditText company = m.findViewById(R.id.ed_company);
        waitFor(() -> company.getText().toString().equals("安信保险代理有限公司"));
        // The area spinner is restored last, so the test waits for it before changing anything.
        waitFor(() -> ((Spinner) m.findViewById(R.id.sp_area)).getSelectedItemPosition() > 0);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_organization).getVisibility());
        GridView grid = m.findViewById(R.id.gv_business);
        // Business types that are already saved cannot be deselected, and the saved list
        // "2,5,6,7,8" survives the save.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.rl_business).performClick();
        assertTrue(shown("已保存的业务类型不能取消"));
        company.setText("安信保险集团");
        m.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> shown("保存成功"));
        JSONObject pub = backend.table("publishers").get(1);
        assertEquals("安信保险集团", pub.optString("companyName"));
        assertEquals("2002", pub.optString("areaId"));
        assertEquals("2,5,6,7,8", pub.optString("businessIds"));
        // Joins the card organisation ids and the work card image path so that both kept values
        // are checked in one comparison.
        assertEquals("1,2|upload/work2.jpg", pub.optString("creditCardOrgId") + "|" + pub.optString("workCardImg"));
    }

    @Test
    public void j90SavedBankTwelveMarksNoOtherBank() throws Exception {
        // Sets the saved card organisation to "12" before the screen loads, so the screen starts
        // from that stored value.
        backend.table("publishers").get(1).put("creditCardOrgId", "12");
        login("13800000002");
        PublisherMaterial m = Robolectric.buildActivity(PublisherMaterial.class).setup().get();
        GridView banks = m.findViewById(R.id.gv_bank);
        // With that value all three bank cells must show the same icon_rpwd status drawable.
        waitFor(() -> banks.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            ImageView mark = banks.getAdapter().getView(i, null, banks).findViewById(R.id.iv_status);
            assertEquals(R.drawable.icon_rpwd, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void j91ChooseCategory() {
        login("13800000001");
        MyPublish p = Robolectric.buildActivity(MyPublish.class, new Intent().putExtra("action", "publish").putExtra("isShowTip", true)).setup().get();
        // The tip toast is matched exactly, including its trailing space.
        assertTrue(shown("恭喜您成功完成入驻，现在可以免费发布您的产品 "));
        ListView list = p.findViewById(R.id.lv_publish);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("按揭", ((TextView) row.findViewById(R.id.tv_classify_name)).getText().toString());
        // Category row 1 is "按揭", and tapping it opens the editor with typeId 3 and publishing
        // enabled.
        list.performItemClick(row, 1, 1);
        Intent compile = next(p, PublishCompile.class);
        assertEquals("3", compile.getStringExtra("typeId"));
        assertEquals("1", compile.getStringExtra("enablePublish"));
        p.findViewById(R.id.tv_my_publish).performClick();
        assertEquals("publish", next(p, MySpreadActivity.class).getStringExtra("action"));
    }

    @Test
    public void j92PublishProduct() throws Exception {
        login("13800000001");
        PublishCompile c = Robolectric.buildActivity(PublishCompile.class, new Intent().putExtra("typeId", "1")
                .putExtra("action", "publish").putExtra("enablePublish", "1")).setup().get();
        ((Spinner) c.findViewById(R.id.sp_type)).setSelection(1);
        type(c, R.id.ed_name, "房产抵押快贷");
        type(c, R.id.ed_desc, "三天放款");
        type(c, R.id.ed_address, "北京市朝阳区建国路88号");
        c.findViewById(R.id.tv_submit).performClick();
        // Submitting without a cover image is stopped with a toast before anything is sent.
        assertTrue(shown("请上传封面图片"));
        pickImage(c, R.id.iv_cover);
        c.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> shown("保存成功"));
        JSONObject x = backend.table("products").stream().filter(p -> p.optString("n").equals("房产抵押快贷")).findFirst().get();
        assertEquals("12", x.optString("t"));
        // A newly published product starts in state "0".
        assertEquals("0", x.optString("state"));
        assertEquals("publish", next(c, MySpreadActivity.class).getStringExtra("action"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void j92EarningRateAndDailyLimitRules() throws Exception {
        login("13800000002");
        PublishCompile c = Robolectric.buildActivity(PublishCompile.class, new Intent().putExtra("typeId", "4").putExtra("enablePublish", "0")).setup().get();
        // Opening the editor with enablePublish "0" shows the not-enough-points toast straight
        // away.
        assertTrue(shown("您的积分不足，暂时无法保存"));
        EditText e = c.findViewById(R.id.ed_earning);
        // Each input is paired with the toast it must raise. Two decimals, 30 (above 24.0), 0.5
        // (below 1.0) and a six-digit value are all rejected. The toast is checked right after
        // setText, so validation runs as the text changes.
        String[][] cases = {{"1.55", "请输入带1位小数的数字"}, {"30", "收益率不能大于24.0%"}, {"0.5", "收益率不能小于1.0%"}, {"123456", "输入长度超出限制"}};
        for (String[] k : cases) {
            e.setText(k[0]);
            assertEquals(k[1], ShadowToast.getTextOfLatestToast());
        }
        JSONObject pub = backend.table("publishers").get(1);
        // Records three saves for today on the publisher row. One more save raises it to 4, after
        // which the user centre shows the alert that today's publish reward has ended.
        pub.put("saveDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("saves", 3);
        c = Robolectric.buildActivity(PublishCompile.class, new Intent().putExtra("typeId", "5").putExtra("enablePublish", "1")).setup().get();
        type(c, R.id.ed_name, "家财险");
        type(c, R.id.ed_desc, "保障全面");
        type(c, R.id.ed_address, "北京市海淀区");
        pickImage(c, R.id.iv_cover);
        c.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> shown("保存成功"));
        assertEquals(4, pub.optInt("saves"));
        Robolectric.buildActivity(MySpreadActivity.class, new Intent().putExtra("action", "usercenter")).setup();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您今天的发布奖励积分已结束"));
    }

    @Test
    public void j92EditProductFromList() {
        login("13800000001");
        MySpreadActivity s = spread("usercenter");
        int pos = approved(s);
        String id = page(s, 0).adapter.getProduct(pos).getId();
        ListView list = page(s, 0).getView().findViewById(R.id.spread_list_view);
        list.performItemClick(row(s, 0, pos), pos, pos);
        // Builds the editor from the intent the list tap started, so it receives the product the
        // list passed.
        PublishCompile c = Robolectric.buildActivity(PublishCompile.class, next(s, PublishCompile.class)).setup().get();
        EditText name = c.findViewById(R.id.ed_name);
        // Waits until the editor has loaded the product's current name from the backend.
        waitFor(() -> name.getText().toString().equals(product(this, id).optString("n")));
        name.setText("改名后的产品");
        c.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> shown("保存成功"));
        assertEquals("改名后的产品", product(this, id).optString("n"));
        // Editing an approved product puts it back to state "0".
        assertEquals("0", product(this, id).optString("state"));
    }

    @Test
    public void j93ManageProductsByReviewState() {
        login("13800000001");
        MySpreadActivity s = spread("usercenter");
        // Pages 1 to 3 load separately from page 0, so the test waits for each before comparing
        // counts.
        for (int i = 1; i < 4; i++) {
            SpreadListFragment f = page(s, i);
            waitFor(() -> f.adapter.getCount() > 0);
        }
        assertEquals(10, page(s, 0).adapter.getCount());
        assertEquals(1, page(s, 1).adapter.getCount());
        assertEquals(10, page(s, 2).adapter.getCount());
        assertEquals("已拒绝", ((TextView) row(s, 3, 0).findViewById(R.id.tv_vs)).getText().toString());
        assertEquals("未审核", ((TextView) row(s, 1, 0).findViewById(R.id.tv_vs)).getText().toString());
        // Unreviewed rows hide their pin button.
        assertEquals(View.GONE, row(s, 1, 0).findViewById(R.id.iv_top).getVisibility());
        // The refused tab switches the pager to page 3.
        s.findViewById(R.id.tv_refuse).performClick();
        assertEquals(3, ((ViewPager) s.findViewById(R.id.viewPager)).getCurrentItem());
        s.findViewById(R.id.iv_publisher).performClick();
        assertEquals("1", next(s, PublisherActivity.class).getStringExtra("publisherId"));
        s.findViewById(R.id.iv_publish).performClick();
        assertEquals("usercenter", next(s, MyPublish.class).getStringExtra("action"));
    }

    @Test
    public void j94PutProductOnTop() {
        login("13800000001");
        // The points read here already include the check-in award, because login waited for it.
        int before = backend.user("13800000001").optInt("points");
        MySpreadActivity s = spread("usercenter");
        int pos = approved(s);
        String id = page(s, 0).adapter.getProduct(pos).getId();
        row(s, 0, pos).findViewById(R.id.iv_top).performClick();
        waitFor(() -> shown("5积分"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), product(this, id).optString("top").substring(0, 10));
        // Pinning adds 5 points and stamps today's date on the product's top field.
        assertEquals(before + 5, backend.user("13800000001").optInt("points"));
        // The screen's locating flag must be cleared once the pin has finished.
        assertFalse(s.locating);
        // A successful pin goes on to the "分享到" share dialog. Choosing entry 1 earns 5 more points
        // (before plus 10) and stores "5" under pengyou.
        assertEquals("分享到", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        choose(1);
        waitFor(() -> backend.user("13800000001").optInt("points") == before + 10);
        assertEquals("5", SharedPrefs.getString(s, "pengyou", ""));
    }

    @Test
    public void j94TopRulesAndFailures() throws Exception {
        login("13800000001");
        MySpreadActivity first = spread("usercenter");
        int pos = approved(first);
        // Marks the product as pinned three minutes ago (180000 ms), and the screen then reports 7
        // minutes until the next pin.
        product(this, page(first, 0).adapter.getProduct(pos).getId())
                .put("top", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 180000)));
        MySpreadActivity s = spread("usercenter");
        row(s, 0, pos).findViewById(R.id.iv_top).performClick();
        assertTrue(shown("距离下次置顶还剩 7 分钟"));
        // Empties the location.city property so that pinning the next row ends in the
        // location-failure toast. The finally block clears it again so later tests are not
        // affected.
        System.setProperty("location.city", "");
        try {
            row(s, 0, pos + 1).findViewById(R.id.iv_top).performClick();
            waitFor(() -> shown("定位失败"));
        } finally {
            System.clearProperty("location.city");
        }
        // After the failure the locating flag is cleared as well.
        assertFalse(s.locating);
    }

    @Test
    public void j94PinAfterRotation() {
        login("13800000001");
        ActivityController<MySpreadActivity> c = Robolectric.buildActivity(MySpreadActivity.class, new Intent().putExtra("action", "usercenter")).setup();
        // recreate stands in for a rotation. c.get() then returns the new instance, whose pages
        // are loaded again before pinning.
        c.recreate();
        MySpreadActivity s = c.get();
        waitFor(() -> page(s, 0) != null && page(s, 0).adapter.getCount() > 0);
        String id = page(s, 0).adapter.getProduct(approved(s)).getId();
        row(s, 0, approved(s)).findViewById(R.id.iv_top).performClick();
        waitFor(() -> shown("5积分"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), product(this, id).optString("top").substring(0, 10));
    }

    @Test
    public void j95ShareMyProduct() {
        login("13800000001");
        int before = backend.user("13800000001").optInt("points");
        MySpreadActivity s = spread("usercenter");
        row(s, 0, approved(s)).findViewById(R.id.btn_qq_share).performClick();
        assertEquals("QQ分享", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        choose(0);
        // The first QQ share earns 5 points.
        waitFor(() -> shown("5积分"));
        assertEquals(before + 5, backend.user("13800000001").optInt("points"));
        row(s, 0, approved(s)).findViewById(R.id.btn_qq_share).performClick();
        choose(0);
        // Sharing the same product again succeeds but leaves the points unchanged.
        waitFor(() -> shown("分享成功"));
        assertEquals(before + 5, backend.user("13800000001").optInt("points"));
    }

    @Test
    public void j98EarnPointsForSharing() {
        login("13800000001");
        int before = backend.user("13800000001").optInt("points");
        MySpreadActivity s = spread("usercenter");
        View row = row(s, 0, approved(s));
        row.findViewById(R.id.btn_wx_share).performClick();
        choose(1);
        waitFor(() -> shown("5积分"));
        assertEquals(before + 5, backend.user("13800000001").optInt("points"));
        // With sharesdk.clientValid set to false, choosing entry 0 shows the WeChat error toast at
        // once.
        System.setProperty("sharesdk.clientValid", "false");
        try {
            row.findViewById(R.id.btn_wx_share).performClick();
            choose(0);
            assertEquals(s.getString(R.string.wechat_error), ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("sharesdk.clientValid");
        }
        // Clearing isLogin in preferences signs the user out, so the Weibo share still succeeds
        // but leaves the points unchanged.
        SharedPrefs.put(s, "isLogin", "");
        row.findViewById(R.id.btn_wb_share).performClick();
        waitFor(() -> shown("分享成功"));
        assertEquals(before + 5, backend.user("13800000001").optInt("points"));
    }

    /** The mosaic screen's tabs: clear turns erasing on at width stop 75, mark turns it off again at the grid effect and stop 25. */
    @Test
    public void mosaicClearAndMarkTabs() {
        ProMosaic a = Robolectric.buildActivity(ProMosaic.class).setup().get();
        MosaicView content = a.findViewById(R.id.iv_content);
        a.findViewById(R.id.ll_clear).performClick();
        assertTrue(content.isErase());
        assertEquals(75, ((SeekBar) a.findViewById(R.id.paintSizeBar)).getProgress());
        a.findViewById(R.id.ll_mark).performClick();
        assertFalse(content.isErase());
        assertEquals(25, ((SeekBar) a.findViewById(R.id.paintSizeBar)).getProgress());
    }
}
