/*
 * Robolectric tests of how the app handles JPush messages and runs its skin and update download
 * services, against the fake backend that ServerTestBase starts. Each push is sent as the
 * broadcast JPush would deliver, and the main looper is drained before any check. The tests then
 * read the shared-preference message counters, the notifications posted, and the intents recorded
 * as started. Those counters, notifications and recorded starts are app-wide state that later
 * steps of the same test build on, so the order of steps inside each test matters.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.bribetec.view.service.SkinService;
import com.bribetec.view.service.UpdateService;
import com.bribetec.view.ui.activity.MainActivity;
import com.bribetec.view.ui.activity.NewWelcomeActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.util.ApkStorage;
import com.bribetec.view.util.SharedPrefs;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends ServerTestBase {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Sends the broadcast JPush delivers for a custom message or an opened notification. */
    static void push(String action, String type, String msgType, String targetType, String targetId) throws Exception {
        // msg_type selects the counter the app raises, while action_type and action_id pick the
        // screen to open and the id it receives; title and content are fixed so the notification
        // text can be checked.
        JSONObject extra = new JSONObject().put("msg_type", msgType).put("msg_title", "新消息").put("msg_content", "您有一条新消息")
                .put("action_type", targetType).put("action_id", targetId);
        // The type goes in as EXTRA_MESSAGE and the JSON as a string in EXTRA_EXTRA, which is
        // where a receiver reading JPush extras looks for them.
        app().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_MESSAGE, type).putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        // Draining the main looper runs the registered receivers, so the caller's assertions see
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app runs in the background (no screen of it shown). */
    static void background() {
        // Builds one process entry for this package with pid 1 and marks it background, so code
        // checking whether the app is in front finds it is not.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Replaces the whole list of running processes the ActivityManager shadow reports with
        // that single entry.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    /**
     * Defaults to 0, so a key never written reads as zero.
     */
    static int count(String key) {
        return SharedPrefs.getInt(app(), key, 0);
    }

    @Test
    public void j108ReceivePushInBackground() throws Exception {
        background();
        // First push with hasLocation unset: the system counter still rises to 1, but notification
        // id 341 is not posted.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "", "0", "0", "3");
        assertEquals(1, count("sysNewsCount"));
        assertNull(shadowOf(notifications()).getNotification(341));
        SharedPrefs.put(app(), "hasLocation", true);
        // With hasLocation true, the same push now posts notification 341 with the pushed title
        // and content.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "", "0", "0", "3");
        Notification n = shadowOf(notifications()).getNotification(341);
        assertEquals("新消息", shadowOf(n).getContentTitle().toString());
        assertEquals("您有一条新消息", shadowOf(n).getContentText().toString());
        // The saved intent is what tapping the notification would start: a product detail with
        // action_id "3" as productId.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("productId"));
        assertEquals("notice", open.getStringExtra("action"));
        // msg_type "2" raises localNewsCount instead and reposts id 341, now opening the welcome
        // screen with the msg_type passed along.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "", "2", "3", "");
        assertEquals(1, count("localNewsCount"));
        open = shadowOf(shadowOf(notifications()).getNotification(341).contentIntent).getSavedIntent();
        assertEquals(NewWelcomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("msg_type"));
        // Only create() is run, which is enough for the welcome screen to clear localNewsCount.
        // sysNewsCount stays at 2 from the two earlier type-"0" pushes.
        Robolectric.buildActivity(NewWelcomeActivity.class, open).create();
        assertEquals(0, count("localNewsCount"));
        assertEquals(2, count("sysNewsCount"));
    }

    @Test
    public void j108PushWhileAppShownRaisesBadge() throws Exception {
        // A set-up MainActivity makes the app count as shown, so the push should update the badge
        // instead of notifying.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, "", "2", "0", "1");
            // unreadMsgText is a static view, so it is read without going through the activity.
            assertEquals("1", MainActivity.unreadMsgText.getText().toString());
            assertEquals(View.VISIBLE, MainActivity.unreadMsgText.getVisibility());
            assertNull(shadowOf(notifications()).getNotification(341));
        } finally {
            // Tearing the activity down in finally keeps it from outliving a failed assertion into
            // later tests.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void j109OpenNotification() throws Exception {
        // An opened notification with action_type "1" and action_id "2" should lead, through
        // MainActivity, to a publisher screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "", "0", "1", "2");
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // The mask checks that both flags are set and ignores any other flags on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // MainActivity created from that intent is expected to forward at once to the target
        // screen named in the push.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, i).setup();
        try {
            Intent target = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(PublisherActivity.class.getName(), target.getComponent().getClassName());
            assertEquals("2", target.getStringExtra("publisherId"));
            assertEquals("notice", target.getStringExtra("action"));
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void j110LandOnPushTarget() {
        // Two unread system messages are stored, so opening a notice drops the count to 1.
        SharedPrefs.putInt(app(), "sysNewsCount", 2);
        // With no main screen alive, backing out of the target screen must start MainActivity
        // itself.
        MainActivity.instance = null;
        PublisherActivity p = Robolectric.buildActivity(PublisherActivity.class, new Intent().putExtra("publisherId", "1")
                .putExtra("action", "notice").putExtra("msg_type", "0")).setup().get();
        assertEquals(1, count("sysNewsCount"));
        // A back key down event is dispatched straight to the activity, as the hardware key would
        // send it.
        p.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }

    static ServiceController<SkinService> skin(String url) {
        // Runs create and then startCommand with flags 0 and start id 1. Skin_Code 2 is the value
        // expected to end up in skinCode once the download succeeds.
        return Robolectric.buildService(SkinService.class, new Intent().putExtra("Key_App_Name", "skin_blue")
                .putExtra("Skin_Code", 2).putExtra("Key_Down_Url", url)).create().startCommand(0, 1);
    }

    @Test
    public void j111DownloadAndApplySkin() {
        // The service checks for mounted external storage before downloading, so this must be set
        // before skin() runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SkinService s = skin(backend.imageUrl() + "download/demoapp_skin_new.apk").get();
        // The service stops itself when its download ends, whether it succeeded or failed, so that
        // stop is the point to wait for.
        waitFor(() -> shadowOf(s).isStoppedBySelf());
        // Drains work the service posted to the main thread before stopping, such as saving
        // skinCode.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApkStorage.apkFile.length() > 0);
        assertEquals(2, count("skinCode"));
        SharedPrefs.putInt(app(), "skinCode", 0);
        // After skinCode is reset to 0, a download URL the backend does not serve must leave it at
        // 0.
        SkinService missing = skin(backend.imageUrl() + "download/none.apk").get();
        waitFor(() -> shadowOf(missing).isStoppedBySelf());
        assertEquals(0, count("skinCode"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the toast is checked right after startCommand without waiting, so
        // the check runs before any download.
        skin(backend.imageUrl() + "download/demoapp_skin_new.apk");
        assertEquals("没有sd卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j112DownloadUpdateWithNotification() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateService u = Robolectric.buildService(UpdateService.class, new Intent().putExtra("Key_App_Name", "demoapp")
                .putExtra("Key_Down_Url", backend.imageUrl() + "download/demoapp_android.apk")).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(u).isStoppedBySelf());
        // The notification is looked up by the id R.layout.notification_item, the same id for both
        // downloads, so the second one replaces the first.
        Notification n = shadowOf(notifications()).getNotification(R.layout.notification_item);
        assertEquals(app().getString(R.string.down_sucess), shadowOf(n).getContentText().toString());
        Intent install = shadowOf(n.contentIntent).getSavedIntent();
        // The saved intent of the finished notification views the downloaded file as an APK. The
        // service also starts an ACTION_VIEW activity at once.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(ApkStorage.apkFile.getPath(), install.getData().getPath());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
        UpdateService bad = Robolectric.buildService(UpdateService.class, new Intent().putExtra("Key_App_Name", "demoapp")
                .putExtra("Key_Down_Url", backend.imageUrl() + "download/missing")).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(bad).isStoppedBySelf());
        // The failed download reposts under the same id with the failure text and without
        // FLAG_ONGOING_EVENT, so the user can dismiss it.
        n = shadowOf(notifications()).getNotification(R.layout.notification_item);
        assertEquals(app().getString(R.string.down_fail), shadowOf(n).getContentText().toString());
        assertFalse((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
