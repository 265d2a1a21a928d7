/*
 * Clears both the phone field and the password field of LoginActivity when the view is clicked.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

class LoginClearClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClearClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.phoneEdit.setText("");
        activity.passwordEdit.setText("");
    }
}
