/*
 * Runnable that shows a short-duration toast, using the activity field of the
 * LoginRedirectCallback passed to its constructor as context.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

/**
 * Shows the lawyer_publisher toast for LoginRedirectCallback.
 */
class RedirectLawyerToastRunnable implements Runnable {
    final LoginRedirectCallback parent;

    RedirectLawyerToastRunnable(LoginRedirectCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        Toast.makeText(this.parent.activity, R.string.lawyer_publisher, Toast.LENGTH_SHORT).show();
    }
}
