/*
 * Runs on the UI thread once a password change and the chat logout have both succeeded. It
 * dismisses the progress dialog, overwrites the stored login fields with empty strings, logs out
 * of chat again with no callback, closes the security settings and user data screens through their
 * static references, then opens LoginActivity and finishes the password screen. Each static
 * reference is null-checked, since that screen may not be open.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;

import com.bribetec.view.MyApplication;
import com.bribetec.view.util.SharedPrefs;

class PasswordChangeLogoutRunnable implements Runnable {
    final ChatLogoutCallback callback;

    PasswordChangeLogoutRunnable(ChatLogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.handler.activity.progressDialog.dismiss();
        SharedPrefs.put(this.callback.handler.activity, "isLogin", "");
        SharedPrefs.put(this.callback.handler.activity, "userId", "");
        SharedPrefs.put(this.callback.handler.activity, "publisherId", "");
        SharedPrefs.put(this.callback.handler.activity, "headIcon", "");
        SharedPrefs.put(this.callback.handler.activity, "phone", "");
        SharedPrefs.put(this.callback.handler.activity, "nickname", "");
        MyApplication.getInstance().logoutChat(null);
        if (SecuritySettingsActivity.activity != null)
            SecuritySettingsActivity.activity.finish();
        if (UserDataActivity.instance != null)
            UserDataActivity.instance.finish();
        this.callback.handler.activity.startActivity(new Intent(this.callback.handler.activity,
                LoginActivity.class));
        this.callback.handler.activity.finish();
    }
}
