/*
 * Runs on the UI thread after the chat server rejects a login. It closes the progress dialog,
 * shows the Login_failed text followed by the server's message, and re-enables the login button
 * with its login label.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

class LoginErrorRunnable implements Runnable {
    final LoginEmCallback loginCallback;
    final String message;

    LoginErrorRunnable(LoginEmCallback loginCallback, String message) {
        this.loginCallback = loginCallback;
        this.message = message;
    }

    @Override
    public void run() {
        loginCallback.activity.progressDialog.dismiss();
        Toast.makeText(loginCallback.activity.getApplicationContext(), loginCallback.activity.getString(
                R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
        loginCallback.activity.loginButton.setEnabled(true);
        loginCallback.activity.loginButton.setText("登录");
    }
}
