/*
 * Completes the chat-server login that follows a successful account login in LoginActivity. While
 * loginRequested is set, success stores the session in shared preferences, records the phone,
 * reloads conversations and the nickname, and refreshes any open history screen. It then posts
 * messages 1 and 2 to timerHandler, which refresh online status and check points. An exception
 * during setup runs LoginFailureRunnable and skips those messages; a server error runs
 * LoginErrorRunnable with its message.
 */
package com.bribetec.view.ui.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.bribetec.view.MyApplication;
import com.bribetec.view.util.SharedPrefs;

class LoginEmCallback implements EMCallBack {
    final LoginActivity activity;

    LoginEmCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.loginRequested) {
            MyApplication.getInstance().addContact(activity.easeUserId);
            MyApplication.getInstance().removeContact(activity.easeUserId);

            // persist the session and reload local conversations
            try {
                SharedPrefs.setValue(activity, "isLogin", "1");
                SharedPrefs.setValue(activity, "userId", activity.easeUserId);
                SharedPrefs.setValue(activity, "pwd", activity.password);
                SharedPrefs.setValue(activity, "publisherId", activity.publisherId);
                SharedPrefs.setValue(activity, "headIcon", activity.headIcon);
                SharedPrefs.setValue(activity, "phone", activity.phone);
                SharedPrefs.setValue(activity, "nickname", activity.nickname);
                SharedPrefs.setValue(activity, "userRole", activity.userRole);
                SharedPrefs.setValue(activity, "isShowParise", activity.showPraise);
                // remember the phone (once) and its password for the login screen
                SharedPrefs.setValue(activity, activity.phone, activity.password);
                String phones = SharedPrefs.getString(activity, "phones", "");
                // Phones are kept as a comma-terminated list, and prefixing a comma makes the
                // check match whole entries only. Example: phones "111,222," with phone "22" tests
                // ",111,222," for ",22,", finds nothing, and appends to give "111,222,22,".
                if (!("," + phones).contains("," + activity.phone + ",")) {
                    SharedPrefs.setValue(activity, "phones", phones + activity.phone + ",");
                }
                MyApplication.selectedItems.clear();

                EMChatManager.getInstance().loadAllConversations();
                EMChatManager.getInstance().updateCurrentUserNick(activity.nickname);

            } catch (Exception e) {
                e.printStackTrace();
                // setup failed: log out and do not enter the main page
                activity.runOnUiThread(new LoginFailureRunnable(this));
                return;
            }
            if (ChatAllHistoryActivity.activeInstance != null) {
                ChatAllHistoryActivity.activeInstance.refreshUi();
            }
            ChatAllHistoryActivity.activeChatId = "1";
            MainActivity.chatCountsEnabled = true;

            // LoginHandler maps message 1 to an online-status refresh and message 2 to the points
            // check; both are reached only when setup did not throw.
            activity.timerHandler.sendEmptyMessage(1);
            activity.timerHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, final String message) {
        if (activity.loginRequested) {
            activity.runOnUiThread(new LoginErrorRunnable(this, message));
        }
    }
}
