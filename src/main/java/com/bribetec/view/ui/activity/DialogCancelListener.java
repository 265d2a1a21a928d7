/*
 * Clears initialized when the password dialog is cancelled, which makes PayResponseHandler ignore
 * a payment reply that arrives later.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final DialogPwdActivity activity;

    DialogCancelListener(DialogPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.initialized = false;
    }
}
