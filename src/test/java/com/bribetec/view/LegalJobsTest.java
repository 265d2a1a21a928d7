/*
 * Robolectric tests that drive the lawyer list and lawyer detail screens against the server set up
 * by ServerTestBase, checking paging, the fields a detail page shows, and the chat, call and share
 * actions. Each screen is built with Robolectric.buildActivity, and its loaded state is gated
 * through waitFor before any assertion. Screens a click would launch are checked as recorded
 * intents, not started. The static helpers scrollToEnd, footer and byText are shared with
 * NearbyJobsTest. Screens built after signIn see the signed-in user, so where signIn sits relative
 * to activity setup decides what a test exercises.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetec.view.ui.activity.LegalConsultingActivity;
import com.bribetec.view.ui.activity.LegalIntroduceActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.util.SharedPrefs;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LegalJobsTest extends ServerTestBase {
    /**
     * Casts the found view to TextView, so the id must name a TextView or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the detail screen for one lawyer id and returns only once the name field is non-empty,
     * that is, after the details have loaded.
     */
    private static LegalIntroduceActivity lawyer(String id) {
        LegalIntroduceActivity a = Robolectric.buildActivity(LegalIntroduceActivity.class,
                new Intent().putExtra("legalId", id)).setup().get();
        waitFor(() -> text(a, R.id.tv_name).length() > 0);
        return a;
    }

    @Test
    public void j67BrowseLawyers() {
        LegalConsultingActivity a = Robolectric.buildActivity(LegalConsultingActivity.class).setup().get();
        ListView list = a.findViewById(R.id.legal_list_view);
        // The adapter count includes the footer, so a count above one means at least one data row
        // has arrived.
        waitFor(() -> list.getAdapter().getCount() > 1);
        // The first page holds 10 data rows once footer views are subtracted.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(byText(row, "王律师"));
        // Clicking adapter position 1 must launch the detail screen with legalId "2".
        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LegalIntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("legalId"));
        // the next page at the end of the list, then no more
        scrollToEnd(list);
        // The second page adds exactly one row, giving 11 in all. That row sits at adapter index
        // 10 and shows its lawyer as online.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 11);
        row = list.getAdapter().getView(10, null, list);
        assertNotNull(byText(row, "蒋律师"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_online).getVisibility());
        // A further scroll finds nothing new, so the test expects a toast and the footer switching
        // to its no-more text.
        scrollToEnd(list);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有更多了", footer(list));
    }

    @Test
    public void j68ViewLawyer() {
        LegalIntroduceActivity a = lawyer("1");
        assertEquals("王律师", text(a, R.id.tv_name));
        assertEquals("中国政法大学 法学硕士", text(a, R.id.tv_education));
        assertEquals("北京市朝阳区", text(a, R.id.tv_address));
        // Case lines are numbered, and each one ends with a newline, the last included.
        assertEquals("1、某银行借款合同纠纷二审胜诉\n2、民间借贷纠纷调解结案\n", text(a, R.id.tv_works));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_online).getVisibility());
        // Lawyer 3 has no cases, so the works field shows the empty-case placeholder instead.
        assertEquals("暂无案例", text(lawyer("3"), R.id.tv_works));
    }

    @Test
    public void j69ChatCallShareLawyer() {
        signIn("13800000000", "123456");
        LegalIntroduceActivity a = lawyer("1");
        a.findViewById(R.id.ll_online).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed to the lawyer's chat user id "4", not to legalId "1".
        assertEquals("4", chat.getStringExtra("userId"));
        assertEquals("王律师", chat.getStringExtra("userName"));
        // Calling goes through a confirmation screen first. AlertDialog is launched as an activity
        // carrying the number in "msg". Only a RESULT_OK delivered back makes the screen start
        // ACTION_CALL with a tel: URI.
        a.findViewById(R.id.ll_call).performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(AlertDialog.class.getName(), ask.getComponent().getClassName());
        assertEquals("你要拨打以下号码吗？\n13800000003", ask.getStringExtra("msg"));
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
        a.findViewById(R.id.rl_share).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j69CallLawyerWhoseDetailsFailed() {
        signIn("13800000000", "123456");
        // legalId "999" makes the detail request fail, which shows up as the data_error toast.
        LegalIntroduceActivity a = Robolectric.buildActivity(LegalIntroduceActivity.class, new Intent().putExtra("legalId", "999")).setup().get();
        waitFor(() -> a.getString(R.string.data_error).equals(ShadowToast.getTextOfLatestToast()));
        // With no details loaded there is no number, so the call button starts nothing and the
        // screen stays open.
        a.findViewById(R.id.ll_call).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void lawyerChatNeedsLoginAndNotSelf() {
        ActivityController<LegalIntroduceActivity> c = Robolectric.buildActivity(LegalIntroduceActivity.class,
                new Intent().putExtra("legalId", "1")).setup();
        LegalIntroduceActivity a = c.get();
        waitFor(() -> text(a, R.id.tv_name).length() > 0);
        // While logged out, the chat button routes to LoginActivity.
        a.findViewById(R.id.ll_online).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming mimics leaving for the login screen and coming back. The test then
        // expects ChatActivity to start without a second click.
        c.pause();
        signIn("13800000000", "123456");
        c.resume(); // back from the login screen: the reload opens the chat by itself
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // This signs in as 13800000003, the number the call dialog showed for lawyer 1. The stored
        // userId becomes "4", the same id the chat intent used, so both chat and call are refused
        // as contacting oneself.
        signIn("13800000003", "123456");
        waitFor(() -> "4".equals(SharedPrefs.getString(a, "userId", "")));
        LegalIntroduceActivity own = lawyer("1");
        own.findViewById(R.id.ll_online).performClick();
        assertEquals("不能跟自己聊天！", ShadowToast.getTextOfLatestToast());
        own.findViewById(R.id.ll_call).performClick();
        assertEquals("不能打电话给自己！", ShadowToast.getTextOfLatestToast());
    }

    static void scrollToEnd(ListView l) {
        // getCount includes the footer, so getCount() - 2 is the last data row. With 10 rows plus
        // a footer, the selection goes to 9. Idling the main looper for 50 ms lets the scroll
        // callbacks run and trigger the next load.
        l.setSelection(l.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String footer(ListView l) {
        // Reads the last adapter entry, the footer, which must itself be a TextView.
        return ((TextView) l.getAdapter().getView(l.getCount() - 1, null, l)).getText().toString();
    }

    /** The first view under v that shows text containing s, or null. */
    static View byText(View v, String s) {
        // Searches depth-first, parent before children, and matches by substring.
        // NewsJobsTest.byText differs in needing an exact match.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View r = byText(((android.view.ViewGroup) v).getChildAt(i), s);
            if (r != null) return r;
        }
        return null;
    }
}
