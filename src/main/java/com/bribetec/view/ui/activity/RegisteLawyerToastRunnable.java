/*
 * Runnable that shows the short lawyer_publisher toast on the RegisteActivity held by its
 * tag-alias callback. It is posted for the publish action when userRole is neither "1" nor "0".
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

class RegisteLawyerToastRunnable implements Runnable {

    final RegisteTagAliasCallback tagAliasCallback;

    RegisteLawyerToastRunnable(RegisteTagAliasCallback registeTagAliasCallback) {
        tagAliasCallback = registeTagAliasCallback;
    }

    @Override
    public void run() {
        Toast.makeText(tagAliasCallback.activity, R.string.lawyer_publisher, Toast.LENGTH_SHORT).show();
    }
}
