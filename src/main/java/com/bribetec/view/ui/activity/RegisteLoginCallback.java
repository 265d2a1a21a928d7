/*
 * Chat login callback for RegisteActivity. On success, while activity.loggingIn is true, it saves
 * the user's fields to SharedPrefs and loads chat conversations. It then sends handler messages 1
 * and 2. If saving throws, RegisteLoginFailureRunnable runs on the UI thread instead and neither
 * message is sent. A chat error posts RegisteLoginFailedRunnable.
 */
package com.bribetec.view.ui.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.bribetec.view.MyApplication;
import com.bribetec.view.util.SharedPrefs;

class RegisteLoginCallback implements EMCallBack {

    final RegisteActivity activity;

    RegisteLoginCallback(RegisteActivity registeActivity) {
        activity = registeActivity;
    }

    @Override
    public void onSuccess() {
        // Both result callbacks do nothing while loggingIn is false.
        if (activity.loggingIn) {
            MyApplication.getInstance().addContact(activity.userId);
            MyApplication.getInstance().removeContact(activity.userId);
            try {
                SharedPrefs.put(activity, "isLogin", "1");
                SharedPrefs.put(activity, "userId", activity.userId);
                SharedPrefs.put(activity, "publisherId", activity.publisherId);
                SharedPrefs.put(activity, "headIcon", activity.headIcon);
                // The password is stored trimmed; the phone number is stored exactly as typed.
                SharedPrefs.put(activity, "pwd", activity.passwordInput.getText().toString().trim());
                SharedPrefs.put(activity, "phone", activity.phoneInput.getText().toString());
                SharedPrefs.put(activity, "nickname", activity.nickname);
                SharedPrefs.put(activity, "userRole", activity.userRole);
                SharedPrefs.put(activity, "isShowParise", activity.showPraise);
                MyApplication.selectedItems.clear();
                EMChatManager.getInstance().loadAllConversations();
                EMChatManager.getInstance().updateCurrentUserNick(activity.nickname);
            } catch (Exception e) {
                e.printStackTrace();
                // runOnUiThread is used because the runnable touches the progress dialog and shows
                // a toast, which must happen on the UI thread.
                activity.runOnUiThread(new RegisteLoginFailureRunnable(this));
                return;
            }
            if (ChatAllHistoryActivity.activeInstance != null) {
                ChatAllHistoryActivity.activeInstance.refreshUi();
            }
            ChatAllHistoryActivity.activeChatId = "1";
            MainActivity.chatCountsEnabled = true;
            // Message 1 refreshes the online status to "1" and message 2 calls checkIntegral; both
            // are queued on the activity's handler in that order.
            activity.handler.sendEmptyMessage(1);
            activity.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        if (activity.loggingIn) {
            activity.runOnUiThread(new RegisteLoginFailedRunnable(this));
        }
    }
}
