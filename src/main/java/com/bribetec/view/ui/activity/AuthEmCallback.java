/*
 * Finishes a chat-server login started from AuthActivity. On success, and only while the activity
 * still flags a login in progress, it stores the session fields in shared preferences, reloads
 * local conversations and sets the current nickname. It then refreshes any open history screen and
 * posts messages 1 and 2 to the activity's handler. If that setup throws, a LogoutRunnable runs on
 * the UI thread and no messages are sent; a server error runs LoginFailedRunnable instead.
 */
package com.bribetec.view.ui.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.bribetec.view.MyApplication;
import com.bribetec.view.util.SharedPrefs;

class AuthEmCallback implements EMCallBack {
    final AuthActivity activity;

    AuthEmCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The loggingIn check lets the activity drop a login it no longer wants; when it is false,
        // both callbacks do nothing.
        if (activity.loggingIn) {
            MyApplication.getInstance().addContact(activity.easemobUsername);
            MyApplication.getInstance().removeContact(activity.easemobUsername);

            // persist the session and reload local conversations
            try {
                SharedPrefs.setValue(activity, "isLogin", "1");
                SharedPrefs.setValue(activity, "userId", activity.easemobUsername);
                SharedPrefs.setValue(activity, "publisherId", activity.publisherId);
                SharedPrefs.setValue(activity, "headIcon", activity.userHeadIcon);
                // The password is stored trimmed, but the phone is stored exactly as typed.
                SharedPrefs.setValue(activity, "pwd", activity.passwordEdit.getText().toString().trim());
                SharedPrefs.setValue(activity, "phone", activity.phoneEdit.getText().toString());
                SharedPrefs.setValue(activity, "nickname", activity.userNickname);
                SharedPrefs.setValue(activity, "userRole", activity.userRole);
                SharedPrefs.setValue(activity, "isShowParise", activity.showPraise);
                MyApplication.selectedItems.clear();

                EMChatManager.getInstance().loadAllConversations();
                EMChatManager.getInstance().updateCurrentUserNick(activity.userNickname);

            } catch (Exception e) {
                e.printStackTrace();
                // setup failed: do not enter the main page
                activity.runOnUiThread(new LogoutRunnable(this));
                return;
            }
            // The static flags below are set only after the stored session is complete, so the
            // return in the catch block leaves them untouched.
            if (ChatAllHistoryActivity.activeInstance != null) {
                ChatAllHistoryActivity.activeInstance.refreshUi();
            }
            ChatAllHistoryActivity.activeChatId = "1";
            MainActivity.chatCountsEnabled = true;

            activity.handler.sendEmptyMessage(1);
            activity.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, final String message) {
        if (activity.loggingIn) {
            activity.runOnUiThread(new LoginFailedRunnable(this));
        }
    }
}
