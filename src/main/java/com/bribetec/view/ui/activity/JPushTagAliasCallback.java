/*
 * Receives the result of a JPush alias and tag update for the settings screen: the result code is
 * only logged, with 0 treated as success, and the activity is finished afterwards.
 */
package com.bribetec.view.ui.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class JPushTagAliasCallback implements TagAliasCallback {
    final SettingActivity activity;

    JPushTagAliasCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
        case 0: {
            Log.i("log", "Set tag and alias success");
            break;
        }
        default: {
            Log.e("log", "Failed with errorCode = " + code);
            break;
        }
        }

        // Finishing does not depend on the code, so a failed alias update still closes the screen.
        this.activity.finish();
    }
}
