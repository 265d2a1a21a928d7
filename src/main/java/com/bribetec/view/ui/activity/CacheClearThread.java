/*
 * Runs the activity's cache clearing off the UI thread and posts the result to the given handler
 * as message.what.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

class CacheClearThread extends Thread {
    final SettingActivity activity;
    final Handler handler;

    CacheClearThread(SettingActivity settingActivity, Handler handler) {
        this.activity = settingActivity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = new Message();
        try {
            this.activity.clearAllCache();
            // 1 signals success and -1 any exception; exactly one message is sent either way.
            message.what = 1;
        } catch (Exception e) {
            e.printStackTrace();
            message.what = -1;
        }

        this.handler.sendMessage(message);
    }
}
