/*
 * Dispatches the login steps that the callbacks post. Message 1 sets online status to "1", message
 * 2 checks the points reward, and message 1001 registers msg.obj as the push alias with no tags,
 * reporting to tagAliasListener. Other message codes are ignored.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.refreshOnlineStatus("1");
                break;
            case 2:
                activity.checkIntegral();
                break;
            case 1001:
                JPushInterface.setAliasAndTags(activity.getApplicationContext(), (String) msg.obj, null, activity.tagAliasListener);
                break;
        }
    }
}
