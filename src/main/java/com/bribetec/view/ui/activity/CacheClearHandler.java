/*
 * Receives the outcome of CacheClearThread and reports it to the user. Built with the no-argument
 * Handler constructor, it runs on the looper of the thread that creates it, so it has to be
 * created on the UI thread to update cacheText.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CacheClearHandler extends Handler {
    final SettingActivity activity;
    final Context context;

    CacheClearHandler(SettingActivity settingActivity, Context context) {
        this.activity = settingActivity;
        this.context = context;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        // what 1 means clearAllCache returned normally, so the size label is reset; any other
        // value, such as -1 after an exception, shows the failure toast.
        case 1: {
            this.activity.cacheText.setText("0KB");
            Toast.makeText(this.context, "缓存清除成功", Toast.LENGTH_SHORT).show();
            break;
        }
        default: {
            Toast.makeText(this.context, "缓存清除失败", Toast.LENGTH_SHORT).show();
        }
        }
    }
}
