/*
 * Drives the settings screens under Robolectric against the test server from ServerTestBase. It
 * covers the message switches, cache wiping, feedback and its input checks, the update prompt, and
 * the guide, rating, help and about rows. Each test opens an activity, clicks views by id and
 * follows the started intent with the shared helpers of UserCenterJobsTest. It then checks
 * visibility, toast text or the rows the backend stored. The update test changes a system property
 * and the JVM security manager, and restores both in finally blocks so later tests see neither.
 */
package com.bribetec.view;

import static com.bribetec.view.UserCenterJobsTest.last;
import static com.bribetec.view.UserCenterJobsTest.next;
import static com.bribetec.view.UserCenterJobsTest.open;
import static com.bribetec.view.UserCenterJobsTest.text;
import static com.bribetec.view.UserCenterJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bribetec.view.ui.activity.FeedBackActivity;
import com.bribetec.view.ui.activity.IndexActivity;
import com.bribetec.view.ui.activity.MainActivity;
import com.bribetec.view.ui.activity.MsgSettingActivity;
import com.bribetec.view.ui.activity.NewWelcomeActivity;
import com.bribetec.view.ui.activity.SettingActivity;
import com.bribetec.view.ui.activity.WebViewActivity;
import com.bribetec.view.util.ServerUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends ServerTestBase {
    @Test
    public void j85MessageNotificationSettings() {
        SettingActivity set = open(SettingActivity.class, new Intent());
        set.findViewById(R.id.rl_msg_setting).performClick();
        MsgSettingActivity msg = open(MsgSettingActivity.class, next(MsgSettingActivity.class));
        // Sound is switched first, then notifications; the check below only demands that the sound
        // row is gone after both clicks.
        msg.findViewById(R.id.rl_switch_sound).performClick();
        msg.findViewById(R.id.rl_switch_notification).performClick();
        assertEquals(View.GONE, msg.findViewById(R.id.rl_switch_sound).getVisibility());
        // A new instance has to read the switch states back, so the closed-notification icon and
        // the hidden vibrate row prove the states were stored, not just held in the first
        // instance's views.
        MsgSettingActivity again = open(MsgSettingActivity.class, new Intent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_close_notification).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_switch_vibrate).getVisibility());
        // Turning notifications back on shows sound closed, as set earlier, and vibrate, never
        // touched, open.
        again.findViewById(R.id.rl_switch_notification).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_close_sound).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_open_vibrate).getVisibility());
    }

    @Test
    public void j86ClearCache() throws Exception {
        SettingActivity first = open(SettingActivity.class, new Intent());
        // A file of 3 × 1024 × 1024 zero bytes in the cache dir pushes the size label into
        // megabytes; the screen is opened again below so the size is computed after the file
        // exists.
        File junk = new File(first.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity set = open(SettingActivity.class, new Intent());
        assertTrue(text(set, R.id.tv_cache).endsWith("MB"));
        set.findViewById(R.id.ll_wipecache).performClick();
        // The wipe reports through a toast, so the test waits for it before reading the label,
        // which must drop to 0KB, and before checking that the file is gone.
        waitFor(() -> "缓存清除成功".equals(toast()));
        assertEquals("0KB", text(set, R.id.tv_cache));
        assertFalse(junk.exists());
    }

    @Test
    public void j87SendFeedback() {
        SettingActivity set = open(SettingActivity.class, new Intent());
        set.findViewById(R.id.ll_feedback).performClick();
        FeedBackActivity fb = open(FeedBackActivity.class, next(FeedBackActivity.class));
        // The content is 8 characters long, hence the counter 8/250.
        type(fb, "张三", "zs@example.com", "希望增加更多城市");
        assertEquals("8/250", text(fb, R.id.tv_feedback));
        fb.findViewById(R.id.tv_submit).performClick();
        // The test waits until the activity finishes before reading the toast and the first
        // feedback row the backend holds.
        waitFor(fb::isFinishing);
        assertEquals("反馈成功", toast());
        JSONObject row = backend.table("feedback").get(0);
        assertEquals("zs@example.com", row.optString("email"));
        assertEquals("希望增加更多城市", row.optString("content"));
    }

    @Test
    public void feedbackChecks() {
        FeedBackActivity fb = open(FeedBackActivity.class, new Intent());
        // Each case is name, email, content and the expected toast, and breaks one rule: blank
        // name, a name with a surrogate-pair emoji, empty email, an email whose domain has no dot,
        // blank content, content with a symbol character, and 251 characters, one over the 250
        // limit.
        String[][] cases = {{" ", "a@b.cn", "x", "请告诉我们您怎么称呼"}, {"张\uD83D\uDE00", "a@b.cn", "x", "称呼不能含有表情"},
                {"张三", "", "x", "请填写您的邮箱"}, {"张三", "a@b", "x", "您填写的邮箱格式不正确"}, {"张三", "a@b.cn", " ", "请填写反馈内容"},
                {"张三", "a@b.cn", "好\u2600", "反馈内容不能含有表情"}, {"张三", "a@b.cn", new String(new char[251]).replace('\0', '字'), "反馈内容不能超过250个字符"}};
        for (String[] c : cases) {
            type(fb, c[0], c[1], c[2]);
            fb.findViewById(R.id.tv_submit).performClick();
            assertEquals(c[3], toast());
            // After every rejection the submit button must still be enabled, so a refused input
            // never locks the form.
            assertTrue(fb.findViewById(R.id.tv_submit).isEnabled());
        }
        // None of the invalid cases may reach the backend.
        assertTrue(backend.table("feedback").isEmpty());
        ServerUrls.apiBaseUrl = "http://127.0.0.1:1/api/"; // the server can't be reached
        type(fb, "张三", "a@b.cn", "好");
        fb.findViewById(R.id.tv_submit).performClick();
        // The failure toast is the app's connect_server_fail string, and the screen must stay
        // open.
        waitFor(() -> fb.getString(R.string.connect_server_fail).equals(toast()));
        assertFalse(fb.isFinishing());
    }

    @Test
    public void j88UpdateCheck() {
        SettingActivity set = open(SettingActivity.class, new Intent());
        assertEquals("v1.0", text(set, R.id.tv_versions));
        set.findViewById(R.id.ll_versions).performClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog()); // no newer version: nothing to ask
        // With this property at 1.1, the checks below expect a prompt naming 1.1 instead of the
        // silence seen above; the outer finally clears it.
        System.setProperty("umeng.update.version", "1.1");
        try {
            MainActivity main = open(MainActivity.class, new Intent());
            // Clearing the shadow first means the dialog awaited next can only come from the home
            // refresh.
            ShadowAlertDialog.reset();
            pullDown(last(IndexActivity.class).findViewById(R.id.main_pull_refresh_view)); // the home checks once it has bound its data
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // update: go on
            waitFor(() -> true);
            // Accepting the update leaves the main screen running.
            assertFalse(main.isFinishing());
            ShadowAlertDialog.reset();
            set.findViewById(R.id.ll_versions).performClick();
            // A second check from settings raises the prompt again; declining it is what closes
            // the app.
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            boolean[] exited = {false};
            SecurityManager host = System.getSecurityManager();
            System.setSecurityManager(new SecurityManager() { // the app ends its process 3 s later: note it, keep the test run alive
                // Every other permission check passes, so only exit is intercepted.
                @Override
                public void checkPermission(Permission p) {
                }

                @Override
                public void checkExit(int status) {
                    // Records the exit, then throws so the JVM running the tests does not stop.
                    exited[0] = true;
                    throw new SecurityException("exit");
                }
            });
            try {
                ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // not now: the forced update closes the app
                waitFor(() -> true);
                // Both activities must be finishing at once; the exit comes later, so it is
                // awaited separately.
                assertTrue(main.isFinishing() && set.isFinishing());
                waitFor(() -> exited[0]);
            } finally {
                // Restored even when an assertion fails, so later tests run under the original
                // manager.
                System.setSecurityManager(host);
            }
        } finally {
            System.clearProperty("umeng.update.version");
        }
    }

    @Test
    public void j89GuideRateHelpAbout() {
        SettingActivity set = open(SettingActivity.class, new Intent());
        set.findViewById(R.id.ll_benchReferral).performClick();
        NewWelcomeActivity guide = open(NewWelcomeActivity.class, next(NewWelcomeActivity.class));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.mViewPager).getVisibility());
        ((ViewPager) guide.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        // After a jump to page index 3 without animation, idling the looper lets the pager build
        // that page, whose submit view is then found through the pager.
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.mViewPager).findViewById(R.id.tv_submit).performClick();
        // Opened from settings, the guide's last button only closes it and starts nothing, whereas
        // StartJobsTest expects the same button on a fresh start to lead on to the city chooser.
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        // Rows and titles are paired by index; each row opens a web view whose title bar shows
        // that name.
        int[] rows = {R.id.ll_benchMark, R.id.ll_help, R.id.ll_about};
        String[] titles = {"软件评分", "使用帮助", "关于我们"};
        for (int i = 0; i < 3; i++) {
            set.findViewById(rows[i]).performClick();
            assertEquals(titles[i], text(open(WebViewActivity.class, next(WebViewActivity.class)), R.id.title));
        }
    }

    /**
     * Fakes a downward drag at x 50: down at y 5, moves to 100 and 500, then up at 500, at times
     * 0, 50, 100 and 150 ms, a 495 px pull.
     */
    static void pullDown(View v) {
        float[] ys = {5, 100, 500, 500};
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, acts[i], 50, ys[i], 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the refresh starts after a short delay
    }

    /**
     * Overwrites all three feedback fields; setText replaces earlier text, so the looped cases
     * never pile up.
     */
    private static void type(FeedBackActivity fb, String name, String email, String content) {
        ((EditText) fb.findViewById(R.id.et_name)).setText(name);
        ((EditText) fb.findViewById(R.id.et_email)).setText(email);
        ((EditText) fb.findViewById(R.id.et_feedback)).setText(content);
    }
}
