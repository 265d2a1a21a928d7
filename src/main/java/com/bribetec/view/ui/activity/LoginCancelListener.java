/*
 * When the dialog this listener is attached to is cancelled, it clears loginRequested and restores
 * the login button to enabled with its 登录 label.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    LoginCancelListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        activity.loginRequested = false;
        activity.loginButton.setEnabled(true);
        activity.loginButton.setText("登录");
    }
}
