/*
 * Tests the user centre and the screens it leads to: profile editing, browsing history,
 * collections, system messages and the login gates shown when signed out. Most tests sign in with
 * the fixed test accounts, open an activity, wait until server data has bound, then click rows or
 * buttons and follow the intents they start. The static helpers here are shared with
 * SettingsJobsTest. open builds an activity through its full setup, and next drains the
 * application's started-intent queue. last finds a live activity in the app's own list, and toast,
 * rows, shown and lists read what is on screen. Since next consumes every queued intent, each test
 * reads the intent it needs right after the click that starts it.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ui.activity.ChatAllHistoryActivity;
import com.bribetec.view.ui.activity.DialogActivity;
import com.bribetec.view.ui.activity.CouponActivity;
import com.bribetec.view.ui.activity.FinanceQuestionnaireActivity;
import com.bribetec.view.ui.activity.InformationActivity;
import com.bribetec.view.ui.activity.IntegralStoreActivity;
import com.bribetec.view.ui.activity.LegalConsultingActivity;
import com.bribetec.view.ui.activity.MoreCommentActivity;
import com.bribetec.view.ui.activity.MySpreadActivity;
import com.bribetec.view.ui.activity.TaskCenterActivity;
import com.bribetec.view.ui.activity.GiftsDetailActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.MainActivity;
import com.bribetec.view.ui.activity.MyAttentionActivity;
import com.bribetec.view.ui.activity.MyBrowse;
import com.bribetec.view.ui.activity.NewsDetailActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.ui.activity.PublisherMaterial;
import com.bribetec.view.ui.activity.SettingActivity;
import com.bribetec.view.ui.activity.SystemMessagesActivity;
import com.bribetec.view.ui.activity.UserCenterActivity;
import com.bribetec.view.ui.activity.UserDataActivity;
import com.bribetec.view.ui.activity.VipPayActivity;
import com.bribetec.view.ui.activity.WebViewActivity;
import com.bribetec.view.util.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest extends ServerTestBase {
    /**
     * Placeholder text counted with shown to prove lists came back empty.
     */
    static final String NO_DATA = "暂无数据，点击刷新";
    /**
     * Phones of the plain test user and of the publisher account, and the password every sign-in
     * here uses.
     */
    static final String U = "13800000000", PUB = "13800000001", PW = "123456";

    @Test
    public void j77PersonalCentre() {
        signIn(U, PW);
        signIn(U, PW);
        signIn(U, PW); // the server asks for a rating after the third login
        UserCenterActivity uc = userCenter();
        waitFor(() -> text(uc, R.id.tv_nickname).equals("小鼎"));
        // The score label is the backend's points for the user with a plus sign, e.g. 40 points
        // gives +40.
        assertEquals("+" + backend.user(U).optInt("points"), text(uc, R.id.tv_score));
        assertEquals("完善资料可获得20积分", text(uc, R.id.tv_notice));
        // A plain user has no VIP badge and no publisher row; userCentreStates shows that the
        // publisher account has both.
        assertEquals(View.GONE, uc.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.GONE, uc.findViewById(R.id.ll_publisher).getVisibility());
        // The rating request is the latest dialog, and its positive button opens the rating web
        // page.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(rate).getMessage().toString().contains("为我点个赞吧"));
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("软件评分", next(WebViewActivity.class).getStringExtra("titleName"));
    }

    @Test
    public void userCentreStates() {
        UserCenterActivity out = userCenter();
        // Signed out, the nickname slot shows the sign-in label.
        assertEquals("注册/登录", text(out, R.id.tv_nickname));
        as(PUB);
        UserCenterActivity pub = userCenter();
        waitFor(() -> text(pub, R.id.tv_nickname).equals("鼎盛金融"));
        assertEquals(View.VISIBLE, pub.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.VISIBLE, pub.findViewById(R.id.ll_publisher).getVisibility());
    }

    @Test
    public void j78Entries() {
        UserCenterActivity out = userCenter();
        // Ids are held as decimal strings beside the expected action extra, so one String table
        // holds both; the head row is expected to carry no action.
        String[][] gates = {{"" + R.id.ll_coupon, "coupon"}, {"" + R.id.ll_check, "task"}, {"" + R.id.ll_browse, "MyBrowse"},
                {"" + R.id.ll_focuse, "MyAttention"}, {"" + R.id.rl_head, null}};
        for (String[] g : gates) {
            out.findViewById(Integer.parseInt(g[0])).performClick();
            // Signed out, each entry must open login carrying that action extra.
            assertEquals(g[1], next(LoginActivity.class).getStringExtra("action"));
        }
        signIn(U, PW);
        UserCenterActivity uc = userCenter();
        waitFor(() -> text(uc, R.id.tv_nickname).equals("小鼎"));
        // Each row is paired with the activity it must start; next fails the test if that class
        // was not started.
        Object[][] entries = {{R.id.rl_head, UserDataActivity.class}, {R.id.ll_browse, MyBrowse.class}, {R.id.ll_focuse, MyAttentionActivity.class},
                {R.id.iv_set, SettingActivity.class}, {R.id.ll_coupon, CouponActivity.class}, {R.id.ll_check, TaskCenterActivity.class},
                {R.id.ll_integral, IntegralStoreActivity.class}, {R.id.rl_finance_information, InformationActivity.class},
                {R.id.rl_questionnaire, FinanceQuestionnaireActivity.class}, {R.id.ll_legal_consulting, LegalConsultingActivity.class}};
        for (Object[] e : entries) {
            uc.findViewById((Integer) e[0]).performClick();
            next(e[1]);
        }
        uc.findViewById(R.id.ll_about).performClick();
        assertTrue(next(WebViewActivity.class).getStringExtra("url").endsWith("tools.html?isapp=1"));
        uc.findViewById(R.id.iv_vip).performClick();
        assertEquals("VIP介绍", next(WebViewActivity.class).getStringExtra("titleName"));
        uc.findViewById(R.id.ll_spread).performClick();
        // A plain user tapping spread gets a dialog asking for their material first, and its
        // positive button opens the publisher material screen.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有成为发布者，请先完善资料", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(PublisherMaterial.class);
        // The publisher account reaches the VIP payment screen, its spread list, comments and
        // material instead.
        as(PUB);
        UserCenterActivity pub = userCenter();
        waitFor(() -> text(pub, R.id.tv_nickname).equals("鼎盛金融"));
        pub.findViewById(R.id.iv_vip).performClick();
        next(VipPayActivity.class);
        pub.findViewById(R.id.ll_spread).performClick();
        assertEquals("usercenter", next(MySpreadActivity.class).getStringExtra("action"));
        pub.findViewById(R.id.ll_comment).performClick();
        assertEquals("UserCenter", next(MoreCommentActivity.class).getStringExtra("from"));
        pub.findViewById(R.id.ll_material).performClick();
        next(PublisherMaterial.class);
    }

    @Test
    public void j79EditProfile() throws Exception {
        signIn(U, PW);
        UserDataActivity ud = open(UserDataActivity.class, new Intent());
        waitFor(() -> text(ud, R.id.tv_name).equals("小鼎"));
        // ask forwards the dialog's result to the profile screen, which then shows the new name;
        // the toast reports 20 points.
        DialogActivity dialog = ask(ud, R.id.rl_name, "新昵称");
        waitFor(() -> text(ud, R.id.tv_name).equals("新昵称"));
        assertEquals("20积分", toast());
        // The new nickname must be saved both in local prefs and on the server.
        assertEquals("新昵称", SharedPrefs.getString(ud, "nickname", ""));
        assertEquals("新昵称", backend.user(U).optString("nickName"));
        ud.findViewById(R.id.cb_sex).performClick();
        waitFor(() -> "性别修改成功".equals(toast()));
        // One click on the sex checkbox stores 1 on the server.
        assertEquals("1", backend.user(U).optString("sex"));
        ask(ud, R.id.rl_email, "me@example.com");
        waitFor(() -> "请去邮箱激活认证".equals(toast()));
        ud.findViewById(R.id.rl_server).performClick();
        // The service picker is a popup window, taken as the application's latest one.
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_serve);
        // Positions 0, 1 and 2 are picked; the server then holds 1,2,3.
        for (int i = 0; i < 3; i++) grid.performItemClick(null, i, i);
        grid.getRootView().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("1,2,3", backend.user(U).optString("server"));
        ud.findViewById(R.id.rl_head).performClick();
        // Item 0 of the head dialog starts a pick intent, matched by its action because it names
        // no component.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = next(Intent.ACTION_PICK);
        // A real 60×60 PNG is written so the returned file URI points at decodable image data.
        File album = new File(ud.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(album)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file to the profile screen as a picker would.
        shadowOf(ud).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        waitFor(() -> "上传成功".equals(toast()));
        // The head icon must no longer be the path upload/u1.png.
        assertTrue(!backend.user(U).optString("headIcon").equals("upload/u1.png"));
        ud.findViewById(R.id.rl_qq).performClick();
        waitFor(() -> text(ud, R.id.tv_qq).equals("已认证"));
        assertEquals("100001", backend.user(U).optString("qq"));
        ud.findViewById(R.id.rl_invite).performClick();
        // Item 2 of the invite dialog leads to a share that reports success.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> "分享成功".equals(toast()));
    }

    @Test
    public void profileChecks() {
        signIn(U, PW);
        UserDataActivity ud = open(UserDataActivity.class, new Intent());
        waitFor(() -> text(ud, R.id.tv_name).equals("小鼎"));
        // toastOf also asserts the dialog stayed open, so each invalid input is refused inside the
        // dialog.
        assertEquals("请输入您的昵称", toastOf(ask(ud, R.id.rl_name, "  ")));
        assertEquals("您填写的邮箱格式不正确", toastOf(ask(ud, R.id.rl_email, "me@")));
        ud.findViewById(R.id.rl_server).performClick();
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_serve);
        // The fourth pick is refused with a toast saying at most three.
        for (int i = 0; i < 4; i++) grid.performItemClick(null, i, i);
        assertEquals("最多只能选3项", toast());
        ud.findViewById(R.id.rl_qq).performClick();
        waitFor(() -> text(ud, R.id.tv_qq).equals("已认证"));
        as("13800000004"); // another user tries the same QQ account
        UserDataActivity other = open(UserDataActivity.class, new Intent());
        // Waits for that user's profile before trying the binding.
        waitFor(() -> text(other, R.id.tv_name).equals("路人甲"));
        other.findViewById(R.id.rl_qq).performClick();
        waitFor(() -> "认证失败".equals(toast()));
        // The failed binding leaves the label unbound.
        assertEquals("未认证", text(other, R.id.tv_qq));
    }

    @Test
    public void j80BrowsingHistory() {
        signIn(U, PW);
        MyBrowse browse = open(MyBrowse.class, new Intent());
        ListView list = browse.findViewById(R.id.browse_list_view);
        // rows leaves out footers, so 2 means two loaded entries.
        waitFor(() -> rows(list) == 2);
        clickRow(list, 0);
        assertEquals("20", next(ProductDetailActivity.class).getStringExtra("productId")); // the latest visit first
    }

    @Test
    public void j81ClearBrowsingHistory() {
        signIn(U, PW);
        MyBrowse browse = open(MyBrowse.class, new Intent());
        ListView list = browse.findViewById(R.id.browse_list_view);
        waitFor(() -> rows(list) == 2);
        browse.findViewById(R.id.tv_submit).performClick();
        // Confirmation runs through a separate activity that gets its message as an extra; the OK
        // result is fed back by hand.
        Intent ask = next(com.easemob.chatuidemo.activity.AlertDialog.class);
        assertEquals("你确定要清空足迹?", ask.getStringExtra("msg"));
        // The OK code with no data confirms the clearing.
        shadowOf(browse).receiveResult(ask, Activity.RESULT_OK, null);
        waitFor(() -> rows(list) == 0);
        // A freshly opened screen shows the placeholder exactly once, so the clearing reached the
        // server.
        waitFor(() -> shown(open(MyBrowse.class, new Intent()), NO_DATA) == 1);
    }

    @Test
    public void j82Collections() {
        signIn(U, PW);
        MyAttentionActivity att = open(MyAttentionActivity.class, new Intent());
        // lists returns ListViews in view-tree order; the tests below treat them as the product,
        // publisher and news lists.
        List<ListView> lists = lists(att);
        waitFor(() -> rows(lists.get(0)) == 1 && rows(lists.get(1)) == 1 && rows(lists.get(2)) == 1);
        clickRow(lists.get(0), 0);
        assertEquals("16", next(ProductDetailActivity.class).getStringExtra("productId"));
        // Each tab click selects the list whose row is tapped next; the extras carry the collected
        // item's id.
        att.findViewById(R.id.ll_pers).performClick();
        clickRow(lists.get(1), 0);
        assertEquals("2", next(PublisherActivity.class).getStringExtra("publisherId"));
        att.findViewById(R.id.ll_information).performClick();
        clickRow(lists.get(2), 0);
        assertEquals("6", next(NewsDetailActivity.class).getStringExtra("newsId"));
        // With action chat the screen acts as a picker: tapping a product sets an OK result with
        // type 0 and the product id instead of opening it.
        MyAttentionActivity picker = open(MyAttentionActivity.class, new Intent().putExtra("action", "chat"));
        ListView products = lists(picker).get(0);
        waitFor(() -> rows(products) == 1);
        clickRow(products, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("0", shadowOf(picker).getResultIntent().getStringExtra("type"));
        assertEquals("16", shadowOf(picker).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void j83RemoveCollections() {
        signIn(U, PW);
        MyAttentionActivity att = open(MyAttentionActivity.class, new Intent());
        List<ListView> lists = lists(att);
        waitFor(() -> rows(lists.get(0)) == 1 && rows(lists.get(1)) == 1 && rows(lists.get(2)) == 1);
        // For each tab, the toast after deletion and the toast when edit is tapped with nothing
        // left.
        String[] done = {"删除成功", "取消收藏成功", "取消收藏成功"}, empty = {"没有收藏的产品", "没有收藏的发布者", "没有收藏的资讯"};
        int[] tabs = {R.id.ll_product, R.id.ll_pers, R.id.ll_information};
        for (int t = 0; t < 3; t++) {
            att.findViewById(tabs[t]).performClick();
            att.findViewById(R.id.tv_submit).performClick();
            // Edit mode relabels the button to cancel.
            assertEquals("取消", text(att, R.id.tv_submit));
            if (t == 1) clickRow(lists.get(t), 0); // one row ticked by hand, the others by select-all
            else ((CheckBox) att.findViewById(R.id.cb_all)).setChecked(true);
            att.findViewById(R.id.ll_call).performClick();
            Intent ask = next(com.easemob.chatuidemo.activity.AlertDialog.class);
            assertEquals("你确定要删除所选收藏?", ask.getStringExtra("msg"));
            shadowOf(att).receiveResult(ask, Activity.RESULT_OK, null);
            // The lambda needs a final copy of t, since t changes each pass.
            int tab = t;
            waitFor(() -> done[tab].equals(toast()));
            // After deletion the list is empty and the tab has left edit mode; tapping edit again
            // only toasts.
            assertEquals(0, rows(lists.get(t)));
            assertEquals("编辑", text(att, R.id.tv_submit));
            att.findViewById(R.id.tv_submit).performClick();
            assertEquals(empty[t], toast());
        }
        // Reopened, all three tabs show the placeholder.
        MyAttentionActivity again = open(MyAttentionActivity.class, new Intent());
        waitFor(() -> shown(again, NO_DATA) == 3);
    }

    @Test
    public void j83RemoveProductsThenLeave() {
        removeThenLeave(R.id.ll_product);
    }

    @Test
    public void j83RemovePublishersThenLeave() {
        removeThenLeave(R.id.ll_pers);
    }

    /** Removes every collection of a tab, leaves the screen before the server has answered, then finds that tab empty. */
    void removeThenLeave(int tab) {
        signIn(U, PW);
        ActivityController<MyAttentionActivity> c = Robolectric.buildActivity(MyAttentionActivity.class, new Intent()).setup();
        MyAttentionActivity att = c.get();
        List<ListView> lists = lists(att);
        // Only the product and publisher lists are awaited, the two tabs this helper is used with.
        waitFor(() -> rows(lists.get(0)) == 1 && rows(lists.get(1)) == 1);
        att.findViewById(tab).performClick();
        att.findViewById(R.id.tv_submit).performClick();
        ((CheckBox) att.findViewById(R.id.cb_all)).setChecked(true);
        att.findViewById(R.id.ll_call).performClick();
        shadowOf(att).receiveResult(next(com.easemob.chatuidemo.activity.AlertDialog.class), Activity.RESULT_OK, null);
        // The screen is torn down right after confirming, while the delete request may still be
        // pending.
        c.pause().stop().destroy();
        // settle from ServerTestBase gets 3000 before the screen is reopened, so the delete can
        // land although its activity is gone.
        settle(3000);
        MyAttentionActivity again = open(MyAttentionActivity.class, new Intent());
        // Exactly one placeholder shows, for the emptied tab; the other tab still has its row.
        waitFor(() -> shown(again, NO_DATA) == 1);
    }

    @Test
    public void j84SystemMessages() {
        signIn(U, PW);
        // Two unread system messages are stored before the main screen opens.
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "sysNewsCount", 2);
        MainActivity main = open(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(3).performClick();
        // Tab index 3 hosts the chat history; opening its notice row must reset the unread count
        // to 0.
        last(ChatAllHistoryActivity.class).findViewById(R.id.rl_notice).performClick();
        assertEquals(0, SharedPrefs.getInt(main, "sysNewsCount", -1));
        SystemMessagesActivity sys = open(SystemMessagesActivity.class, next(SystemMessagesActivity.class));
        assertEquals("系统消息", text(sys, R.id.title));
        ListView list = sys.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 3);
        clickRow(list, 0); // the newest: a gift of this user
        assertEquals("1", next(GiftsDetailActivity.class).getStringExtra("bodyId"));
        clickRow(list, 2); // a text-only notice opens nothing
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- helpers ----
    static UserCenterActivity userCenter() {
        // Tab index 2 holds the user centre, hosted inside the main screen, so it is fetched from
        // the app's list rather than built here.
        MainActivity main = open(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(2).performClick();
        waitFor(() -> last(UserCenterActivity.class) != null);
        return last(UserCenterActivity.class);
    }

    /** Signs in as another user while one is signed in; returns once the new session is saved. */
    void as(String phone) {
        signIn(phone, PW);
        // The backend's id for that phone; the switch counts as done once the app saves it as
        // userId.
        String id = backend.user(phone).optString("id");
        waitFor(() -> id.equals(SharedPrefs.getString(RuntimeEnvironment.getApplication(), "userId", "")));
    }

    static <T extends Activity> T last(Class<T> c) {
        // Keeps the last match, so the newest unfinished instance wins; returns null when none is
        // alive.
        T found = null;
        for (Activity a : MyApplication.getInstance().activities) if (c.isInstance(a) && !a.isFinishing()) found = c.cast(a);
        return found;
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup takes the activity through create, start and resume, so its views are ready on
        // return.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The latest started activity of that class or action (earlier ones are skipped). */
    static Intent next(Object what) {
        waitFor(() -> true);
        // A Class is matched by name against the intent's component, a String against the action
        // of intents that name no component.
        String name = what instanceof Class ? ((Class<?>) what).getName() : (String) what;
        Intent found = null;
        // Drains the whole queue and keeps the last match, so earlier and non-matching intents are
        // gone for later calls; two ProductDetailActivity starts yield the second.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (name.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())) found = i;
        assertNotNull("not started: " + name, found);
        return found;
    }

    /** Taps a row that opens the one-line input dialog, types, confirms and hands the answer back. */
    static DialogActivity ask(Activity from, int row, String typed) {
        from.findViewById(row).performClick();
        Intent ask = next(DialogActivity.class);
        DialogActivity dialog = open(DialogActivity.class, ask);
        ((EditText) dialog.findViewById(R.id.ed_input)).setText(typed);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Only a finishing dialog has a result to forward; one that stayed open after invalid
        // input hands nothing back.
        if (dialog.isFinishing()) shadowOf(from).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        return dialog;
    }

    static String toastOf(Activity stillOpen) {
        // Fails if the activity is closing, so the toast comes from input it refused.
        assertTrue(!stillOpen.isFinishing());
        return toast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        if (t == null) return null;
        View v = t.getView();
        // Custom toasts keep their text in tv_toast; plain ones use the text the shadow recorded.
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(R.id.tv_toast)).getText().toString();
    }

    static List<ListView> lists(Activity a) {
        List<ListView> found = new ArrayList<>();
        // Collected depth-first from the decor view, so the order follows the layout tree.
        collect(a.getWindow().getDecorView(), found, v -> v instanceof ListView);
        return found;
    }

    /** How many visible texts on the screen read so. */
    static int shown(Activity a, String text) {
        List<View> found = new ArrayList<>();
        // Only views currently shown count, so placeholders in hidden tabs are left out.
        collect(a.getWindow().getDecorView(), found, v -> v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        return found.size();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> void collect(View v, List<T> found, java.util.function.Predicate<View> p) {
        // A parent is tested before its children; the cast is unchecked, so the predicate must
        // only accept views of type T.
        if (p.test(v)) found.add((T) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found, p);
    }

    static int rows(ListView list) {
        // -1 means no adapter yet, kept apart from 0 for an empty loaded list; footers are
        // subtracted, so an adapter count of 3 with one footer gives 2.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static void clickRow(ListView list, int pos) {
        // Without a measure and layout pass the list has no child views; 480×800 gives it room for
        // its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Children are indexed from the first visible position, so pos must be on screen; with
        // first visible 0, row 2 is child 2.
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }
}
