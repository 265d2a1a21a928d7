/*
 * Turns third-party authorization results, delivered as Messages, into UI steps on LoginActivity.
 * Codes 1 and 2 dismiss the progress dialog and show a cancel toast or an error toast. Code 3
 * reuses the dialog to show 登录中... and starts thirdPartyLoginCheck.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

class LoginMessageHandler extends Handler {
    final LoginActivity activity;

    LoginMessageHandler(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                activity.progressDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
            }break;
            case 2: {
                activity.progressDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "授权出错", Toast.LENGTH_SHORT).show();
            }break;
            case 3: {
                activity.progressDialog.setMessage("登录中...");
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.show();
                // For what 3, msg.obj must hold a Platform, or the cast fails.
                activity.thirdPartyLoginCheck((Platform) msg.obj);
            }
            break;
        }
    }

}
