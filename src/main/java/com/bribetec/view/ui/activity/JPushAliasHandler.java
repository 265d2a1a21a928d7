/*
 * Message handler for the settings screen's logout steps: message 1 calls refreshOnlineStatus with
 * "0", and message 1001 passes its string obj to JPush as the new alias, with no tags, reporting
 * to the activity's aliasCallback.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

class JPushAliasHandler extends Handler {
    final SettingActivity activity;

    JPushAliasHandler(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1: {
            this.activity.refreshOnlineStatus("0");
            break;
        }
        case 1001: {
            JPushInterface.setAliasAndTags(this.activity.getApplicationContext(), (String) message.obj, null, activity.aliasCallback);
        }
        }
    }
}
