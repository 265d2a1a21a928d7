/*
 * Main-thread step after a failed login through AuthEmCallback: it closes that callback activity's
 * progress dialog, shows the login-failed toast with the application context, then finishes the
 * activity.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

class LoginFailedRunnable implements Runnable {
    final AuthEmCallback owner;

    LoginFailedRunnable(AuthEmCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressDialog.dismiss();
        Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getString(R.string.Login_failed), Toast.LENGTH_SHORT).show();
        owner.activity.finish();
    }
}
