/*
 * Routes a tap on the customer-service entry of the chat history screen: logged-out users go to
 * the app's LoginActivity, logged-in users go either to the chat library's LoginActivity or
 * straight into a ChatActivity with the fixed service account.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.bribetec.view.util.SharedPrefs;

/**
 * 事件监听类
 */
class ChatServiceClickListener implements View.OnClickListener {

    final ChatAllHistoryActivity activity;

    ChatServiceClickListener(ChatAllHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Login is read as the string "1" under isLogin; a missing key yields "" and counts as
        // logged out.
        if (SharedPrefs.get(activity, "isLogin", "").equals("1")) {// 用户已登录
            // An empty lastTimeView text picks the chat library's login screen, which gets
            // message_to 1 and the stored head icon.
            if (activity.lastTimeView.getText().toString().equals("")) {
                activity.startActivity(new Intent(activity, com.easemob.chatuidemo.activity.LoginActivity.class).putExtra("message_to", 1).putExtra("selfHead", SharedPrefs.get(activity, "headIcon", "")));
            } else {
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("userId", "chafer");
                intent.putExtra("userName", "在线客服");
                intent.putExtra("userHead", "kefu");
                intent.putExtra("publisherId", "");
                intent.putExtra("custom", "1");// 客服判断
                intent.putExtra("selfHead", SharedPrefs.get(activity, "headIcon", ""));
                activity.startActivity(intent);
            }

        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
