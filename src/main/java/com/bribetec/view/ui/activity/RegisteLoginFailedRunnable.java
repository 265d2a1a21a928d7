/*
 * Posted on the UI thread after a chat login error. It dismisses the progress dialog, shows the
 * Login_failed toast through the application context, and finishes RegisteActivity.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

class RegisteLoginFailedRunnable implements Runnable {

    final RegisteLoginCallback loginCallback;

    RegisteLoginFailedRunnable(RegisteLoginCallback registeLoginCallback) {
        loginCallback = registeLoginCallback;
    }

    @Override
    public void run() {
        loginCallback.activity.progressDialog.dismiss();
        Toast.makeText(loginCallback.activity.getApplicationContext(), loginCallback.activity.getString(R.string.Login_failed), Toast.LENGTH_SHORT).show();
        loginCallback.activity.finish();
    }
}
