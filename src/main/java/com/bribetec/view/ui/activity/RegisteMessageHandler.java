/*
 * Dispatches RegisteActivity's login steps by message code. Code 1 refreshes the online status to
 * "1", and code 2 calls checkIntegral. Code 1001 registers message.obj as the JPush alias, with no
 * tags, and reports back to tagAliasCallback. Other codes are ignored.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

class RegisteMessageHandler extends Handler {

    final RegisteActivity activity;

    RegisteMessageHandler(RegisteActivity registeActivity) {
        activity = registeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                activity.refreshOnlineStatus("1");
                break;
            case 2:
                activity.checkIntegral();
                break;
            case 1001:
                JPushInterface.setAliasAndTags(activity.getApplicationContext(), ((String) message.obj), null, activity.tagAliasCallback);
                break;
        }
    }
}
