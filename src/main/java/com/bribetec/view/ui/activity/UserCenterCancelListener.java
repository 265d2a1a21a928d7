/*
 * When the dialog is cancelled, resets the user center's header. The coupon and score texts are
 * set to GONE so they take no layout space, and the head image falls back to the default drawable
 * with an empty tag.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;
import android.view.View;

import com.bribetec.view.R;

class UserCenterCancelListener implements DialogInterface.OnCancelListener {
    final UserCenterActivity activity;

    UserCenterCancelListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.couponText.setVisibility(View.GONE);
        this.activity.scoreText.setVisibility(View.GONE);
        this.activity.headImage.setBackgroundResource(R.drawable.head_default);
        this.activity.headImage.setTag("");
    }
}
