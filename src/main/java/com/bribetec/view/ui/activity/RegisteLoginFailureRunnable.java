/*
 * Posted on the UI thread when storing the login data throws. It dismisses the dialog, logs out of
 * chat with a null callback, shows login_failure_failed through the application context, and
 * finishes RegisteActivity.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

class RegisteLoginFailureRunnable implements Runnable {

    final RegisteLoginCallback loginCallback;

    RegisteLoginFailureRunnable(RegisteLoginCallback registeLoginCallback) {
        loginCallback = registeLoginCallback;
    }

    @Override
    public void run() {
        loginCallback.activity.progressDialog.dismiss();
        MyApplication.getInstance().logoutChat(null);
        Toast.makeText(loginCallback.activity.getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
        loginCallback.activity.finish();
    }
}
