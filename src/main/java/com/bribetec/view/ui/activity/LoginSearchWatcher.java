/*
 * Reacts to each text change by showing clearPhoneView only while there is text, and then posting
 * delayedTask to mainHandler.
 */
package com.bribetec.view.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginSearchWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginSearchWatcher(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (s.length() == 0) {
            activity.clearPhoneView.setVisibility(View.GONE);
        } else {
            activity.clearPhoneView.setVisibility(View.VISIBLE);
        }
        // post runs delayedTask after this callback returns, not inside it, and every edit posts
        // it again.
        activity.mainHandler.post(activity.delayedTask);
    }
}
