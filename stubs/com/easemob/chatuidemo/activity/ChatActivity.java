// Stand-in for the EaseMob chat UI module: text chat with one user (extra userId), group (chatType 2) or
// chat room (chatType 3, extra groupId); shows userName and, with isFromProduct, productName. Beside 发送, three
// buttons start the app's screens for a result (位置: ShareLocationActivity, 产品: MyAttentionActivity as a picker,
// 转积分: PresentIntegral) and add what comes back (the address, the product's title, the points sent) as a text message.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ui.activity.MyAttentionActivity;
import com.bribetec.view.ui.activity.PresentIntegral;
import com.bribetec.view.ui.activity.ShareLocationActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;

public class ChatActivity extends Activity {
    /** The chat screen that is open, or null. */
    public static ChatActivity a;
    private String toChatUsername, name;
    private EMConversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int chatType = in.getIntExtra("chatType", 1);
        EMConversationType type = chatType == 2 ? EMConversationType.GroupChat
                : chatType == 3 ? EMConversationType.ChatRoom : EMConversationType.Chat;
        toChatUsername = in.getStringExtra(type == EMConversationType.Chat ? "userId" : "groupId");
        if (toChatUsername == null) {
            finish();
            return;
        }
        a = this;
        CharSequence userName = in.getCharSequenceExtra("userName");
        name = userName != null && userName.length() > 0 ? userName.toString() : toChatUsername;
        conversation = EMChatManager.getInstance().getConversation(toChatUsername, type);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setText(type == EMConversationType.Chat ? "与" + name + "聊天" : "群聊：" + name);
        root.addView(title);
        if (in.getBooleanExtra("isFromProduct", false)) {
            TextView product = new TextView(this);
            product.setPadding(24, 0, 24, 12);
            product.setText("咨询产品：" + in.getStringExtra("productName"));
            root.addView(product);
        }
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        addAction(bar, "位置", new Intent(this, ShareLocationActivity.class), 1);
        addAction(bar, "产品", new Intent(this, MyAttentionActivity.class).putExtra("action", "chat"), 2);
        addAction(bar, "转积分", new Intent(this, PresentIntegral.class).putExtra("nickName", name)
                .putExtra("toUserId", toChatUsername), 3);
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (conversation != null) showMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (a == this) a = null;
    }

    /** The user name (or group id) this screen chats with. */
    public String i() {
        return toChatUsername;
    }

    private void addAction(LinearLayout bar, String label, final Intent screen, final int requestCode) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(screen, requestCode);
            }
        });
        bar.addView(button);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        String text = requestCode == 1 ? "位置：" + data.getStringExtra("address")
                : requestCode == 2 ? "产品：" + data.getStringExtra("title")
                : "转赠积分：" + data.getStringExtra("integral");
        conversation.addMessage(new EMMessage(EMChatManager.getInstance().getCurrentUser(), toChatUsername, text));
        showMessages();
    }

    private void send() {
        String text = input.getText().toString().trim();
        String me = EMChatManager.getInstance().getCurrentUser();
        if (text.length() == 0) {
            Toast.makeText(this, "消息内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (me == null) {
            Toast.makeText(this, "聊天服务未连接，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            // The message only joins the in-memory conversation and reaches no other user, whereas
            // EaseMob's chat screen sends it through the chat server.
            conversation.addMessage(new EMMessage(me, toChatUsername, text));
            input.setText("");
            showMessages();
        }
    }

    private void showMessages() {
        conversation.resetUnreadMsgCount();
        String me = EMChatManager.getInstance().getCurrentUser();
        adapter.clear();
        for (EMMessage m : conversation.getAllMessages())
            adapter.add((m.getFrom().equals(me) ? "我" : m.getFrom().equals(toChatUsername) ? name : m.getFrom()) + "：" + m.getText());
    }
}
