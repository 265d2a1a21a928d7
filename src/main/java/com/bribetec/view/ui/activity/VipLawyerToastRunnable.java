/*
 * Shows the lawyer_publisher toast on the login activity when a lightenVip request comes from a
 * role other than "1" or "0"; it uses the same text as the publish case.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

class VipLawyerToastRunnable implements Runnable {
    final TagAliasResultCallback tagCallback;

    VipLawyerToastRunnable(TagAliasResultCallback tagCallback) {
        this.tagCallback = tagCallback;
    }

    @Override
    public void run() {
        Toast.makeText(tagCallback.activity, R.string.lawyer_publisher, Toast.LENGTH_SHORT).show();
    }

}
