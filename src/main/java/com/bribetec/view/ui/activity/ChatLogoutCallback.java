/*
 * Continues a password change after the chat logout succeeds by posting
 * PasswordChangeLogoutRunnable to the activity's UI thread. Errors and progress are ignored.
 */
package com.bribetec.view.ui.activity;

import com.easemob.EMCallBack;

class ChatLogoutCallback implements EMCallBack {
    final UpdatePwdHandler handler;

    ChatLogoutCallback(UpdatePwdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        handler.activity.runOnUiThread(new PasswordChangeLogoutRunnable(this));
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onProgress(int i, String s) {

    }
}
