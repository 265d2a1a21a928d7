// Stand-in for the EaseMob chat UI module: entry to the chat; with message_to 1 it opens the
// customer-service chat (passing on selfHead) once the chat session is signed in, then closes.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            Toast.makeText(this, "聊天服务未连接，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (getIntent().getIntExtra("message_to", 0) == 1) {
            startActivity(new Intent(this, ChatActivity.class).putExtra("userId", "chafer").putExtra("userName", "在线客服")
                    .putExtra("userHead", "kefu").putExtra("publisherId", "").putExtra("custom", "1")
                    .putExtra("selfHead", getIntent().getStringExtra("selfHead")));
        }
        finish();
    }
}
