/*
 * Runnable that shows the short lawyer_publisher toast on the activity held by the
 * LoginRedirectCallback it was built with.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

class PublisherLawyerToastRunnable implements Runnable {

    final LoginRedirectCallback holder;

    PublisherLawyerToastRunnable(LoginRedirectCallback loginRedirectCallback) {
        holder = loginRedirectCallback;
    }

    @Override
    public void run() {
        Toast.makeText(holder.activity, R.string.lawyer_publisher, Toast.LENGTH_SHORT).show();
    }
}
