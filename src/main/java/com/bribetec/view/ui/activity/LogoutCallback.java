/*
 * Chat-logout callback for the settings screen: errors and progress are ignored, and success runs
 * SettingsLogoutRunnable on the UI thread whatever thread the callback arrives on.
 */
package com.bribetec.view.ui.activity;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {
    final SettingActivity activity;

    LogoutCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onSuccess() {
        this.activity.runOnUiThread(new SettingsLogoutRunnable(this));
    }
}
