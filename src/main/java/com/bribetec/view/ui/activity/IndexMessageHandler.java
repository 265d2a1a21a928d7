/*
 * Finishes the login once the chat login reports back through IndexChatCallback, relying on the
 * activity fields that IndexLoginResponseHandler filled in beforehand. Message 1 saves the login
 * data in shared preferences, loads chat conversations, sets the chat nickname and push alias,
 * rechecks login, checks points and marks the user online. Message 2, or any exception during that
 * work, resets and reloads.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.bribetec.view.MyApplication;
import com.bribetec.view.util.SharedPrefs;

class IndexMessageHandler extends Handler {
    final IndexActivity activity;

    IndexMessageHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes other than 1 and 2 match no case and do nothing.
        switch (msg.what) {
            //用户登录
            case 1:
                MyApplication.getInstance().addContact(activity.userId);
                MyApplication.getInstance().removeContact(activity.userId);
                try {

                    //存储参数
                    SharedPrefs.put(activity, "isLogin", "1");
                    SharedPrefs.put(activity, "userId", activity.userId);
                    SharedPrefs.put(activity, "publisherId", activity.publisherId);
                    SharedPrefs.put(activity, "headIcon", activity.headIcon);
                    SharedPrefs.put(activity, "nickname", activity.nicknameValue);
                    // unreadCount must be an integer string. A parse failure is caught below and
                    // resets the login.
                    SharedPrefs.put(activity, "sysNewsCount", Integer.parseInt(activity.unreadCount));

                    EMChatManager.getInstance().loadAllConversations();
                    // activeChatId is a static field of ChatAllHistoryActivity, set here for that
                    // screen.
                    ChatAllHistoryActivity.activeChatId = "1";
                    EMChatManager.getInstance().updateCurrentUserNick(activity.nicknameValue);

                    //设置推送别名
                    JPushInterface.setAliasAndTags(activity.getApplicationContext(), activity.userId, null, activity.aliasCallback);

                    activity.checkNetworkAndLogin();
                    //登录成功动作
                    activity.checkIntegralStatus();

                    //活跃状态更新
                    activity.updateOnlineStatus("1");

                    // The static chatCountsEnabled flag is turned on only after every step above
                    // ran without an exception.
                    MainActivity.chatCountsEnabled = true;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Steps done before the throw, such as preferences already stored, are not
                    // undone by this handler itself.
                    activity.resetAndReload();
                }
                break;
            case 2:
                activity.resetAndReload();
                break;
        }
    }
}
