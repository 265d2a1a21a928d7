/*
 * Tests publisher comments under Robolectric with the fake backend. It covers the
 * MoreCommentActivity screen with its per-star tabs and paging, posting through
 * UserCommentActivity, deleting comments and replies, replying, and reporting, on both the
 * comments screen and ProductDetailActivity. Static helpers reach a tab's adapter through the tag
 * the pager gives each fragment and render rows with getView. comment() reads the backend's
 * comments table, so every change is checked on the server as well as on screen. Confirm dialogs
 * are started for a result and answered with receiveResult.
 */
package com.bribetec.view;

import static com.bribetec.view.PublisherJobsTest.api;
import static com.bribetec.view.PublisherJobsTest.gold;
import static com.bribetec.view.PublisherJobsTest.next;
import static com.bribetec.view.PublisherJobsTest.text;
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bribetec.view.adapter.PublisherCommentAdapter;
import com.bribetec.view.ui.activity.DialogActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.MoreCommentActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.UserCommentActivity;
import com.easemob.chatuidemo.activity.AlertDialog;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest extends ServerTestBase {
    /**
     * Kept so a test can pause and resume the same screen, which makes it reload after a sign-in
     * or a new comment.
     */
    private ActivityController<MoreCommentActivity> ctl;

    private MoreCommentActivity open(Intent in, String all) {
        ctl = Robolectric.buildActivity(MoreCommentActivity.class, in).setup();
        MoreCommentActivity a = ctl.get();
        // Returns only once the all-tab title shows the expected count and the all list has rows,
        // so assertions run after the first load.
        waitFor(() -> text(a, R.id.tv_all).equals(all) && list(a, 0).getCount() > 0);
        return a;
    }

    private MoreCommentActivity open(String publisherId, String all) {
        return open(new Intent().putExtra("publisherId", publisherId), all);
    }

    /** The comment list of a star tab (0 = all). */
    static PublisherCommentAdapter list(MoreCommentActivity a, int tab) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>". Tab 0
        // is all and tabs 1 to 5 are star levels. If the tab's fragment or view does not exist
        // yet, an empty adapter is returned, so its count reads 0 instead of throwing.
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        return f == null || f.getView() == null ? new PublisherCommentAdapter(a) : (PublisherCommentAdapter) ((ListView) f.getView().findViewById(R.id.commentlistview)).getAdapter();
    }

    static View row(MoreCommentActivity a, int tab, int pos) {
        // Renders a fresh row with no recycled view and no parent, so each call reflects the
        // adapter's current data.
        return list(a, tab).getView(pos, null, null);
    }

    static String rowText(MoreCommentActivity a, int tab, int pos, int id) {
        return ((TextView) row(a, tab, pos).findViewById(id)).getText().toString();
    }

    static JSONObject comment(ServerTestBase t, String id) {
        // Linear scan of the backend table; null means the comment no longer exists on the server.
        for (JSONObject c : t.backend.table("comments")) if (c.optString("id").equals(id)) return c;
        return null;
    }

    /** Confirms the AlertDialog the screen started for a result. */
    static void confirm(Activity a, String msg) {
        // Pops the pending for-result intent, checks that it targets AlertDialog with the expected
        // message, and answers RESULT_OK with an empty intent, as pressing confirm would.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AlertDialog.class.getName(), ask.getComponent().getClassName());
        assertEquals(msg, ask.getStringExtra("msg"));
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void j40RatingsAndCommentsByStar() {
        // Publisher 1 starts with three comments.
        MoreCommentActivity a = open("1", "全部(3)");
        assertEquals("4.0", text(a, R.id.tv_sum));
        assertEquals("3.7", text(a, R.id.tv_attitude));
        assertEquals("5星(1)", text(a, R.id.tv_five));
        // The five-star tab holds one comment, and the two-star tab below holds none.
        assertEquals("服务很专业，放款速度快。", rowText(a, 5, 0, R.id.tv_comment));
        assertEquals("匿名", rowText(a, 0, 0, R.id.name));
        assertEquals(0, list(a, 2).getCount());
    }

    @Test
    public void j40LoadMoreAppendsUntilTheEnd() {
        // Ten users comment on publisher 2. The first three already exist; the other seven
        // register on the spot with "1390000001" + i, so i = 3 gives 13900000013.
        String[] phones = {"13800000000", "13800000001", "13800000003"};
        for (int i = 0; i < 10; i++) {
            String phone = i < 3 ? phones[i] : "1390000001" + i, id;
            if (i >= 3) {
                api("Account/GetAppVerifyCode?phone=" + phone);
                // Registration uses the verification code the backend last issued for that phone.
                api("Account/DoRegister?phone=" + phone + "&pwd=123456&verifyCode=" + backend.lastCode(phone));
            }
            id = backend.user(phone).optString("id");
            api("Comment/DoPublisherComment?userId=" + id + "&publisherId=2&level=4&serviceLevel=4&responseLevel=4&realLevel=4&comment=c" + i);
        }
        // The new comments and the one already there make 11 in total, but the first page shows
        // only 10.
        MoreCommentActivity a = open("2", "全部(11)");
        assertEquals(10, list(a, 0).getCount());
        // Load-more is triggered by calling the footer callback directly. Idling one second lets
        // delayed posts run before the 11th row is awaited.
        a.onFooterRefresh(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list(a, 0).getCount() == 11);
        // After the append, the newest comment, c9, is still at the top.
        assertEquals("c9", list(a, 0).getComment(0).getCommentcontent());
        // A second load-more finds nothing: a toast appears and the count stays 11.
        a.onFooterRefresh(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ShadowToast.showedToast("没有更多评论了"));
        assertEquals(11, list(a, 0).getCount());
    }

    @Test
    public void j41CommentOnPublisherAfterLogin() {
        MoreCommentActivity a = open("1", "全部(3)");
        a.findViewById(R.id.btn_comment_integral).performClick();
        next(a, LoginActivity.class);
        signIn("13800000000", "123456");
        // Resuming after the sign-in is what starts UserCommentActivity, without a second tap, and
        // it carries the publisher id.
        ctl.pause().resume();
        Intent in = next(a, UserCommentActivity.class);
        assertEquals("1", in.getStringExtra("publisherId"));
        UserCommentActivity c = Robolectric.buildActivity(UserCommentActivity.class, in).setup().get();
        ((EditText) c.findViewById(R.id.ed_content)).setText("办理很顺利");
        c.findViewById(R.id.tv_submit).performClick();
        // Submitting without ratings is refused with a toast; all four rating bars are then set to
        // 4.
        assertEquals("请为发布者评分", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.rb_level, R.id.rb_service, R.id.rb_response, R.id.rb_real}) ((RatingBar) c.findViewById(id)).setRating(4);
        c.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> ShadowToast.showedToast("评论成功"));
        assertTrue(gold("10积分") && c.isFinishing());
        // The new comment is stored under id "5".
        assertEquals("办理很顺利", comment(this, "5").optString("comment"));
        // Resuming reloads the header to four comments, and after that the comment button refuses
        // a second comment.
        ctl.pause().resume();
        waitFor(() -> text(a, R.id.tv_all).equals("全部(4)"));
        a.findViewById(R.id.btn_comment_integral).performClick();
        assertEquals("你已经评论过该发布者的产品了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j41RefusedCommentsOnOwnPublisherAndTwice() {
        // This user is publisher 1, so commenting on that page is refused, while a comment on
        // publisher 2 is accepted.
        signIn("13800000001", "123456");
        MoreCommentActivity a = open("1", "全部(3)");
        a.findViewById(R.id.btn_comment_integral).performClick();
        assertEquals("不能评论自己！", ShadowToast.getTextOfLatestToast());
        UserCommentActivity c = Robolectric.buildActivity(UserCommentActivity.class, new Intent().putExtra("publisherId", "2")).setup().get();
        for (int id : new int[]{R.id.rb_level, R.id.rb_service, R.id.rb_response, R.id.rb_real}) ((RatingBar) c.findViewById(id)).setRating(5);
        ((EditText) c.findViewById(R.id.ed_content)).setText("好");
        c.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> ShadowToast.showedToast("评论成功"));
        UserCommentActivity again = Robolectric.buildActivity(UserCommentActivity.class, new Intent().putExtra("publisherId", "2")).setup().get();
        for (int id : new int[]{R.id.rb_level, R.id.rb_service, R.id.rb_response, R.id.rb_real}) ((RatingBar) again.findViewById(id)).setRating(5);
        ((EditText) again.findViewById(R.id.ed_content)).setText("再评");
        again.findViewById(R.id.tv_submit).performClick();
        // The second comment on publisher 2 is refused with the server's message, and the screen
        // stays open.
        waitFor(() -> ShadowToast.showedToast("评论失败：你已经评论过该发布者的产品了"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void j42DeleteOwnComment() {
        signIn("13800000004", "123456");
        MoreCommentActivity a = open("1", "全部(3)");
        waitFor(() -> list(a, 5).getCount() == 1);
        // On this user's own comment, row 2 of the all tab and the only five-star row, the delete
        // link is visible, while other rows keep it hidden.
        View del = row(a, 0, 2).findViewById(R.id.tv_delete_comment);
        assertEquals(View.VISIBLE, del.getVisibility());
        assertEquals(View.GONE, row(a, 0, 1).findViewById(R.id.tv_delete_comment).getVisibility());
        del.performClick();
        confirm(a, "你确定要删除该评论?");
        // After confirming, the all list drops to two, the header reads 2, the five-star tab
        // empties, and comment "1" is gone from the backend.
        waitFor(() -> list(a, 0).getCount() == 2 && text(a, R.id.tv_all).equals("全部(2)"));
        assertEquals(0, list(a, 5).getCount());
        assertEquals(null, comment(this, "1"));
    }

    @Test
    public void j42DeleteOnStarPageLeavesAll() {
        signIn("13800000004", "123456");
        MoreCommentActivity a = open("1", "全部(3)");
        waitFor(() -> list(a, 5).getCount() == 1);
        // Deleting from the five-star tab also updates the all tab and the header.
        a.findViewById(R.id.tv_five).performClick();
        row(a, 5, 0).findViewById(R.id.tv_delete_comment).performClick();
        confirm(a, "你确定要删除该评论?");
        waitFor(() -> list(a, 5).getCount() == 0 && text(a, R.id.tv_all).equals("全部(2)"));
        assertEquals(2, list(a, 0).getCount());
    }

    @Test
    public void j43ReplyToComment() {
        signIn("13800000001", "123456");
        // With from=UserCenter the screen shows the publisher's own view: the comment button is
        // hidden and rows offer reply links.
        MoreCommentActivity a = open(new Intent().putExtra("from", "UserCenter"), "全部(3)");
        waitFor(() -> list(a, 3).getCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.btn_comment_integral).getVisibility());
        row(a, 0, 0).findViewById(R.id.tv_reply_comment).performClick();
        // The reply dialog is started for a result. Submitting it empty is refused; its result is
        // then passed back by hand.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        DialogActivity d = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        d.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的回复", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.ed_input)).setText("感谢评价");
        d.findViewById(R.id.btn_submit).performClick();
        shadowOf(a).receiveResult(ask, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        // The reply is saved on comment "3" and appears in row 0 of the all tab and of the
        // three-star tab.
        waitFor(() -> "感谢评价".equals(comment(this, "3").optString("reply")));
        waitFor(() -> rowText(a, 0, 0, R.id.tv_reply).equals("感谢评价"));
        assertEquals("感谢评价", rowText(a, 3, 0, R.id.tv_reply));
    }

    @Test
    public void j44DeleteReply() {
        signIn("13800000001", "123456");
        MoreCommentActivity a = open(new Intent().putExtra("from", "UserCenter"), "全部(3)");
        waitFor(() -> list(a, 5).getCount() == 1);
        // Comment "1" starts with this reply. Deleting it hides ll_reply on both tabs and empties
        // the reply field on the server.
        assertEquals("感谢您的支持！", rowText(a, 0, 2, R.id.tv_reply));
        row(a, 0, 2).findViewById(R.id.tv_delete_reply).performClick();
        confirm(a, "你确定要删除该回复?");
        waitFor(() -> row(a, 0, 2).findViewById(R.id.ll_reply).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(a, 5, 0).findViewById(R.id.ll_reply).getVisibility());
        assertEquals("", comment(this, "1").optString("reply"));
    }

    @Test
    public void j45ReportComment() {
        MoreCommentActivity out = open("1", "全部(3)");
        // Reporting while signed out leads to the login screen.
        row(out, 0, 0).findViewById(R.id.tv_report_comment).performClick();
        next(out, LoginActivity.class);
        signIn("13800000000", "123456");
        // A new screen is opened after the sign-in, and the report popup is the application's
        // latest PopupWindow.
        MoreCommentActivity a = open("1", "全部(3)");
        row(a, 0, 1).findViewById(R.id.tv_report_comment).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_confirm).performClick();
        // Confirming without a reason is refused. The reason at position 3 is then ticked through
        // its checkbox row.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        ListView reasons = popup.findViewById(R.id.reportlistview);
        reasons.getAdapter().getView(3, null, reasons).findViewById(R.id.rl_checkbox).performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("举报成功"));
        JSONObject r = backend.table("reports").get(0);
        // The report holds comment 2, user 1 and reason 4 (reason position 3 is stored as 4),
        // joined with "|" for one comparison.
        assertEquals("2|1|4", r.optString("commentId") + "|" + r.optString("user") + "|" + r.optString("reason"));
    }

    @Test
    public void j42And45OnProductDetail() {
        signIn("13800000004", "123456");
        // The product detail screen lists the same three comments, and report and delete behave
        // there as on the comments screen.
        ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("productId", "1")).setup().get();
        ListView list = p.findViewById(R.id.commentlistview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_report_comment).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        ListView reasons = popup.findViewById(R.id.reportlistview);
        reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.rl_checkbox).performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("举报成功"));
        assertEquals("2", backend.table("reports").get(0).optString("commentId"));
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_delete_comment).performClick();
        confirm(p, "你确定要删除该评论?");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(null, comment(this, "1"));
    }
}
