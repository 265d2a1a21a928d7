/*
 * Drives the chat screens under Robolectric against the fake backend that ServerTestBase supplies.
 * It covers sending texts from ChatActivity, the conversation list on the main screen's message
 * tab, the customer-service entry, sharing a place, and sending a place, a product and points from
 * one chat. Robolectric does not start follow-up screens by itself, so helpers build each started
 * screen from its recorded intent and hand results back with receiveResult. Location reaches the
 * app through "location.*" system properties; tests set them and clearLocation removes them after
 * every test.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bribetec.view.ui.activity.ChatAllHistoryActivity;
import com.bribetec.view.ui.activity.DialogPwdActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.MainActivity;
import com.bribetec.view.ui.activity.MyAttentionActivity;
import com.bribetec.view.ui.activity.PresentIntegral;
import com.bribetec.view.ui.activity.ShareLocationActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The chat keeps its conversations per user for the whole run, so each test chats as its own user. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends ServerTestBase {
    /**
     * Removes all four location properties after each test, so a later test that sets fewer of
     * them never sees leftover coordinates or an address.
     */
    @After
    public void clearLocation() {
        for (String k : new String[]{"lat", "lng", "city", "addr"}) System.clearProperty("location." + k);
    }

    /**
     * Signs in with the shared password, then waits until the chat manager's current user is the
     * expected id. Messages belong to whoever is the current chat user, so a send made before the
     * switch would land in another user's conversations.
     */
    private static void chatSignIn(String phone, String userId) {
        signIn(phone, "123456");
        waitFor(() -> userId.equals(EMChatManager.getInstance().getCurrentUser()));
    }

    /** Opens the chat screen with these extras and sends a text as the user would. */
    private static ChatActivity send(Intent extras, String text) {
        // setup() takes the screen through create, start and resume, so the input and the send
        // button exist before the text is typed.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, extras).setup().get();
        View root = chat.findViewById(android.R.id.content);
        ((EditText) find(root, EditText.class)).setText(text);
        // The send button is found by its label 发送 rather than by an id.
        LegalJobsTest.byText(root, "发送").performClick();
        return chat;
    }

    /**
     * Depth-first, pre-order search that checks the view itself first; with two matching views the
     * first one in child order wins, and null comes back when none matches.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), type);
            if (r != null) return r;
        }
        return null;
    }

    /** The message tab of the main screen. */
    private static ChatAllHistoryActivity messagesTab() {
        // Builds a fresh main screen on every call and taps tab index 3, the message tab. Idling
        // the main looper lets the tab switch create its child screen before it is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab child is not returned by any Robolectric builder, so it is read from the static
        // activeInstance field instead.
        return ChatAllHistoryActivity.activeInstance;
    }

    /** Taps the conversation row that shows this name; returns what it opened. */
    private static Intent tapRow(ChatAllHistoryActivity a, String name) {
        ListView list = a.findViewById(R.id.listview);
        // Rows fill in asynchronously, so the check repeats until a row that shows the name
        // exists. The click happens inside the condition, so it fires on the first pass that finds
        // the row, and only once.
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (LegalJobsTest.byText(list.getAdapter().getView(i, null, list), name) != null) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            return false;
        });
        // null here means the app started nothing for the tapped row, as happens for a chat with
        // oneself or with a removed user.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The extras ChatActivity reads as the other side's id and display name.
     */
    private static Intent to(String userId, String userName) {
        return new Intent().putExtra("userId", userId).putExtra("userName", userName);
    }

    @Test
    public void j99ConversationList() {
        chatSignIn("13800000000", "1");
        send(to("2", "鼎盛金融"), "这个贷款怎么申请？");
        ChatAllHistoryActivity a = messagesTab();
        ListView list = a.findViewById(R.id.listview);
        // Exactly one conversation is listed: the one with user "2".
        assertEquals(1, list.getAdapter().getCount());
        Intent chat = tapRow(a, "鼎盛金融");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("userId"));
        assertEquals("鼎盛金融", chat.getStringExtra("userName"));
        assertEquals("1", chat.getStringExtra("publisherId"));
        assertTrue(LegalJobsTest.byText(list.getAdapter().getView(0, null, list), "这个贷款怎么申请？") != null);
        // a new conversation shows up at the top while the list is open
        send(to("3", "安信保险"), "车险怎么买？");
        // The second send happens while the list is still open; the list must grow to 2 with the
        // newest partner in row 0.
        waitFor(() -> list.getAdapter().getCount() == 2 && LegalJobsTest.byText(list.getAdapter().getView(0, null, list), "安信保险") != null);
    }

    @Test
    public void conversationWithSelfOrRemovedUser() {
        // User "5" sends once to itself and once to "99", an id the backend does not know.
        chatSignIn("13800000004", "5");
        send(to("5", "路人甲"), "自言自语");
        send(to("99", "某人"), "在吗");
        ChatAllHistoryActivity a = messagesTab();
        assertEquals(null, tapRow(a, "路人甲"));
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        // The row for the unknown user shows its id "99", not the name "某人" that was sent with the
        // message.
        assertEquals(null, tapRow(a, "99"));
        assertEquals("该用户已被管理员移除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j100CustomerService() {
        ChatAllHistoryActivity a = messagesTab();
        a.findViewById(R.id.rl_service).performClick();
        // Signed out, the service row leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        chatSignIn("13800000002", "3");
        a.findViewById(R.id.rl_service).performClick();
        Intent entry = shadowOf(a).getNextStartedActivity();
        // Signed in, the service row goes through the chat library's own LoginActivity with
        // message_to 1. Building that screen yields the service chat intent with userId "chafer"
        // and custom "1".
        assertEquals(1, entry.getIntExtra("message_to", 0));
        assertEquals(com.easemob.chatuidemo.activity.LoginActivity.class.getName(), entry.getComponent().getClassName());
        Activity chatLogin = Robolectric.buildActivity(com.easemob.chatuidemo.activity.LoginActivity.class, entry).setup().get();
        Intent service = shadowOf(chatLogin).getNextStartedActivity();
        assertEquals("chafer", service.getStringExtra("userId"));
        assertEquals("1", service.getStringExtra("custom"));
        // once a service chat exists, the row opens it directly and shows its last time
        send(service, "你好，请问怎么发布产品？");
        ChatAllHistoryActivity again = messagesTab();
        assertTrue(((TextView) again.findViewById(R.id.tv_service_time)).getText().length() > 0);
        // The service conversation is shown in its own row with a time and is not counted in the
        // listview, which stays empty.
        assertEquals(0, ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount());
        // Now the row opens ChatActivity directly and skips the chat login screen.
        again.findViewById(R.id.rl_service).performClick();
        Intent direct = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("在线客服", direct.getStringExtra("userName"));
        assertEquals("1", direct.getStringExtra("custom"));
    }

    @Test
    public void j101ChatWithText() {
        chatSignIn("13800000001", "2");
        ChatActivity chat = send(to("4", "王律师"), "请问借款合同纠纷怎么处理？");
        ListView messages = (ListView) find(chat.findViewById(android.R.id.content), ListView.class);
        assertEquals(1, messages.getAdapter().getCount());
        // Adapter items are plain strings, and one's own messages carry the "我：" prefix.
        assertEquals("我：请问借款合同纠纷怎么处理？", messages.getAdapter().getItem(0));
        // Pressing send again finds the input emptied by the first send, so a toast appears and
        // the count stays 1.
        LegalJobsTest.byText(chat.findViewById(android.R.id.content), "发送").performClick();
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, messages.getAdapter().getCount());
    }

    @Test
    public void j101ShareLocation() {
        System.setProperty("location.lat", "39.909");
        System.setProperty("location.lng", "116.461");
        System.setProperty("location.addr", "北京市朝阳区建国路88号");
        ShareLocationActivity a = Robolectric.buildActivity(ShareLocationActivity.class).setup().get();
        // Idling lets the position from the properties arrive and fill tv_address.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市朝阳区建国路88号", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        // Submitting returns RESULT_OK with latitude, longitude and address; doubles are compared
        // within 1e-9.
        assertEquals(39.909, r.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(116.461, r.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("北京市朝阳区建国路88号", r.getStringExtra("address"));

        // With location.city set to empty the screen reports a failed fix, even though lat, lng
        // and addr are still set, and submitting without a chosen point is refused.
        System.setProperty("location.city", "");
        ShareLocationActivity none = Robolectric.buildActivity(ShareLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败，请在地图上点选位置", ShadowToast.getTextOfLatestToast());
        none.findViewById(R.id.tv_submit).performClick();
        assertEquals("请在地图上点选位置", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the screen the chat's button opens for a result, as Android would. */
    private static <T extends Activity> T tap(ChatActivity chat, String button, Class<T> screen) {
        // Clicks the button by its label and peeks at the pending for-result intent without
        // removing it, so back() can pop the same intent later. It checks the target class and
        // builds that screen from the intent.
        LegalJobsTest.byText(chat.findViewById(android.R.id.content), button).performClick();
        Intent in = shadowOf(chat).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    /** Hands what the screen returned back to the chat. */
    private static void back(ChatActivity chat, Activity screen) {
        // The screen must already be finishing. back() pops the pending for-result intent and
        // delivers the screen's result code and data to the chat, as onActivityResult would on a
        // device.
        assertTrue(screen.isFinishing());
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void j101ChatSendsPlaceProductAndPoints() throws Exception {
        System.setProperty("location.lat", "39.909");
        System.setProperty("location.lng", "116.461");
        System.setProperty("location.addr", "北京市朝阳区建国路88号");
        // Sets the sender's pay password, which is typed into DialogPwdActivity later.
        backend.user("13800000000").put("payPwd", "654321");
        // The recipient's balance is read before the transfer, so the +100 can be checked at the
        // end.
        int before = backend.user("13800000002").optInt("points");
        chatSignIn("13800000000", "1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, to("3", "安信保险")).setup().get();
        ListView messages = (ListView) find(chat.findViewById(android.R.id.content), ListView.class);
        int n = messages.getAdapter().getCount(); // the chat keeps earlier tests' messages with this user
        ShareLocationActivity place = tap(chat, "位置", ShareLocationActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        place.findViewById(R.id.tv_submit).performClick();
        back(chat, place);
        MyAttentionActivity picker = tap(chat, "产品", MyAttentionActivity.class);
        ListView list = ((ViewGroup) picker.findViewById(R.id.mViewPager)).getChildAt(0).findViewById(R.id.listview);
        // Waits for more items than footers, which means at least one real product row; the first
        // one is 银行定期理财.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        back(chat, picker);
        PresentIntegral points = tap(chat, "转积分", PresentIntegral.class);
        assertEquals("3", points.getIntent().getStringExtra("toUserId"));
        String mine = backend.user("13800000000").optString("points");
        waitFor(() -> ((TextView) points.findViewById(R.id.tv_myIntegral)).getText().toString().equals(mine));
        ((EditText) points.findViewById(R.id.et_integral)).setText("100");
        // Submitting 100 points opens the pay-password dialog. Typing the six digits alone
        // finishes the points screen; no confirm click follows.
        points.findViewById(R.id.tv_submit).performClick();
        Intent next = shadowOf(points).getNextStartedActivity();
        assertEquals(DialogPwdActivity.class.getName(), next.getComponent().getClassName());
        DialogPwdActivity pwd = Robolectric.buildActivity(DialogPwdActivity.class, next).setup().get();
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("654321");
        waitFor(points::isFinishing);
        back(chat, points);
        // Three messages follow the earlier n, in the order they were sent: place, product,
        // points.
        assertEquals(n + 3, messages.getAdapter().getCount());
        assertEquals("我：位置：北京市朝阳区建国路88号", messages.getAdapter().getItem(n));
        assertEquals("我：产品：银行定期理财", messages.getAdapter().getItem(n + 1));
        assertEquals("我：转赠积分：100", messages.getAdapter().getItem(n + 2));
        // The points move both ways: for example, if the sender shows 500, the recipient gains 100
        // and the sender ends at 400.
        assertEquals(before + 100, backend.user("13800000002").optInt("points"));
        assertEquals(Integer.parseInt(mine) - 100, backend.user("13800000000").optInt("points"));
    }
}
