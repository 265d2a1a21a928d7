/*
 * Robolectric tests for the publisher page: its details and product list, collecting, praising,
 * booking by phone, chatting, sharing, and opening the route and a product. open builds the page,
 * keeps its controller in ctl and waits for the publisher name. next drains the started-activity
 * queue until an intent of the wanted class turns up. api queries the backend over HTTP for state
 * the page does not show, so tests can check what the server stored.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.ui.activity.RoutePlanDemo;
import com.bribetec.view.util.ServerUrls;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublisherJobsTest extends ServerTestBase {
    /**
     * Controller of the latest page built by open; j38 pauses and resumes it after login.
     */
    private ActivityController<PublisherActivity> ctl;

    private PublisherActivity open(String id) {
        ctl = Robolectric.buildActivity(PublisherActivity.class, new Intent().putExtra("publisherId", id)).setup();
        PublisherActivity a = ctl.get();
        // A non-empty publisher name marks the first load as done.
        waitFor(() -> text(a, R.id.tv_publishername).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the next started activity of the given class (skipping others started on the way). */
    static Intent next(Activity a, Class<?> c) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] found = {null};
        waitFor(() -> {
            // Each poll empties the whole queue and keeps the last intent of the wanted class,
            // discarding all others.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether a gold (points) toast with this text was shown. */
    static boolean gold(String t) {
        // Looks through all toasts shown so far for one with a custom view whose tv_toast text
        // matches.
        for (Toast x : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (x.getView() != null && t.equals(((TextView) x.getView().findViewById(R.id.tv_toast)).getText().toString())) return true;
        return false;
    }

    /** Asks the server replacement directly (GET), to see state the screen shows no sign of. */
    static JSONObject api(String path) {
        // Reads the whole response as UTF-8 and parses it as one JSON object. Any error is
        // rethrown as an AssertionError so the test fails with its cause.
        try (InputStream in = new URL(ServerUrls.apiBaseUrl + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void j34ViewPublisherPageAndProducts() {
        PublisherActivity a = open("1");
        assertEquals("专注个人与企业贷款、按揭和理财服务十年。", text(a, R.id.tv_desc));
        assertEquals("1", text(a, R.id.tv_praise));
        assertEquals(17, ((ListView) a.findViewById(R.id.productlistview)).getAdapter().getCount());
        // Publisher 99 does not exist, so only the not-found toast is expected.
        Robolectric.buildActivity(PublisherActivity.class, new Intent().putExtra("publisherId", "99")).setup();
        waitFor(() -> ShadowToast.showedToast("发布者不存在或已被删除"));
    }

    @Test
    public void j35CollectPublisher() {
        PublisherActivity out = open("1");
        out.findViewById(R.id.ll_nocollect).performClick();
        next(out, LoginActivity.class);
        // Being sent to login leaves the page showing the not-collected button.
        assertEquals(View.VISIBLE, out.findViewById(R.id.ll_nocollect).getVisibility());
        signIn("13800000000", "123456");
        PublisherActivity a = open("1");
        a.findViewById(R.id.ll_nocollect).performClick();
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        // The backend's isFocus flips to "1" after collecting and back to "0" after uncollecting.
        assertEquals("1", api("Publisher/GetPublisherInfo?userId=1&publisherId=1").optString("isFocus"));
        a.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> ShadowToast.showedToast("取消收藏成功"));
        assertEquals("0", api("Publisher/GetPublisherInfo?userId=1&publisherId=1").optString("isFocus"));
    }

    @Test
    public void j36PraisePublisher() {
        signIn("13800000000", "123456");
        PublisherActivity a = open("1");
        a.findViewById(R.id.ll_praise).performClick();
        assertEquals("2", text(a, R.id.tv_praise));
        // A second praise leaves the count at 2, and the backend's pariseCount must reach 2 too.
        a.findViewById(R.id.ll_praise).performClick();
        assertEquals("2", text(a, R.id.tv_praise));
        waitFor(() -> api("Publisher/GetPublisherInfo?userId=1&publisherId=1").optString("pariseCount").equals("2"));
    }

    @Test
    public void j37BookPublisherByPhone() {
        signIn("13800000000", "123456");
        PublisherActivity a = open("1");
        a.findViewById(R.id.ll_call).performClick();
        // The confirmation is started for a result, and answering RESULT_OK is what makes the page
        // dial and book.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AlertDialog.class.getName(), ask.getComponent().getClassName());
        assertEquals("确定拨打\n13800000001", ask.getStringExtra("msg"));
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent());
        assertEquals("tel:13800000001", shadowOf(a).getNextStartedActivity().getData().toString());
        waitFor(() -> ShadowToast.showedToast("预约成功"));
        assertTrue(gold("5积分"));
        // The booking raises publisher row 0's books count to 13.
        assertEquals("13", backend.table("publishers").get(0).optString("books"));
    }

    @Test
    public void j37OwnPublisherCannotBookOrChat() {
        signIn("13800000001", "123456");
        PublisherActivity a = open("1");
        a.findViewById(R.id.ll_call).performClick();
        assertEquals("不能预约自己！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_online).performClick();
        assertEquals("不能跟自己聊天！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j38ChatWithPublisherAfterLogin() {
        PublisherActivity a = open("1");
        a.findViewById(R.id.ll_online).performClick();
        next(a, LoginActivity.class);
        signIn("13800000000", "123456");
        // Pausing and resuming after sign-in is what makes the page go on to open the chat it was
        // asked for before login.
        ctl.pause().resume();
        Intent chat = next(a, ChatActivity.class);
        assertEquals("2", chat.getStringExtra("userId"));
        assertEquals("1", chat.getStringExtra("publisherId"));
        a.findViewById(R.id.ll_online).performClick();
        assertEquals("张经理", next(a, ChatActivity.class).getCharSequenceExtra("userName").toString());
        // With action "chat" the page was reached from a chat, so tapping online closes the page
        // instead of starting a new chat.
        PublisherActivity fromChat = Robolectric.buildActivity(PublisherActivity.class, new Intent().putExtra("publisherId", "1").putExtra("action", "chat")).setup().get();
        fromChat.findViewById(R.id.ll_online).performClick();
        assertTrue(fromChat.isFinishing());
    }

    @Test
    public void j39SharePublisherRouteAndProduct() {
        PublisherActivity a = open("1");
        a.findViewById(R.id.ll_share).performClick();
        ListView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        // Clicks platform position 2 without a row view.
        platforms.performItemClick(null, 2, 0);
        waitFor(() -> ShadowToast.showedToast("分享成功"));
        a.findViewById(R.id.imglocation).performClick();
        assertEquals("北京市朝阳区建国路88号", next(a, RoutePlanDemo.class).getStringExtra("companyAddress"));
        ListView products = a.findViewById(R.id.productlistview);
        products.performItemClick(null, 0, 0);
        assertNotNull(next(a, ProductDetailActivity.class).getStringExtra("productId"));
    }

    @Test
    public void j35CollectFailsWhileServerIsDown() {
        signIn("13800000000", "123456");
        PublisherActivity a = open("1");
        backend.stop();
        a.findViewById(R.id.ll_nocollect).performClick();
        // Right after the tap the page shows the collected button. Once the connection-failure
        // toast appears it switches back to not collected.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_collect).getVisibility());
        waitFor(() -> a.getString(R.string.connect_server_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_nocollect).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_collect).getVisibility());
    }
}
