/*
 * Clears the local login state after chat logout, running on the UI thread. It sends message 1 to
 * the activity's handler, blanks the user preferences, logs out of chat, resets the chat screens'
 * static state and finally sends message 1001 with an empty alias.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.MyApplication;
import com.bribetec.view.util.SharedPrefs;

class SettingsLogoutRunnable implements Runnable {
    final LogoutCallback parent;

    SettingsLogoutRunnable(LogoutCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        // userId is copied to the activity before the preference is blanked below, so the activity
        // keeps it while message 1 is pending.
        this.parent.activity.userId = SharedPrefs.getString(this.parent.activity, "userId", "");
        this.parent.activity.handler.sendEmptyMessage(1);
        SharedPrefs.putString(this.parent.activity, "isLogin", "");
        SharedPrefs.putString(this.parent.activity, "userId", "");
        SharedPrefs.putString(this.parent.activity, "publisherId", "");
        SharedPrefs.putString(this.parent.activity, "headIcon", "");
        SharedPrefs.putString(this.parent.activity, "phone", "");
        SharedPrefs.putString(this.parent.activity, "nickname", "");
        SharedPrefs.putString(this.parent.activity, "userRole", "");
        SharedPrefs.putString(this.parent.activity, "isVip", "");
        MyApplication.getInstance().logoutChat(null);
        if (ChatAllHistoryActivity.activeInstance != null) {
            ChatAllHistoryActivity.activeInstance.refreshUi();
        }

        ChatAllHistoryActivity.activeChatId = "0";
        MainActivity.chatCountsEnabled = false;
        this.parent.activity.handler.sendMessage(this.parent.activity.handler.obtainMessage(1001, ""));
    }
}
