/*
 * Uses the typed phone number as a SharedPrefs key and puts the stored value, or empty text if
 * none is stored, into the password field.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.util.SharedPrefs;

class LoginSearchRunnable implements Runnable {
    final LoginActivity activity;

    LoginSearchRunnable(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String phone = activity.phoneEdit.getText().toString();
        activity.passwordEdit.setText(SharedPrefs.getString(activity, phone, ""));
    }
}
