/*
 * Runs on the UI thread when storing the session fails after a chat login. It closes the progress
 * dialog, logs out through MyApplication with a null callback, and shows the login_failure_failed
 * toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

class LoginFailureRunnable implements Runnable {
    final LoginEmCallback loginCallback;

    LoginFailureRunnable(LoginEmCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        loginCallback.activity.progressDialog.dismiss();
        MyApplication.getInstance().logout(null);
        Toast.makeText(loginCallback.activity.getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT)
                .show();
    }
}
