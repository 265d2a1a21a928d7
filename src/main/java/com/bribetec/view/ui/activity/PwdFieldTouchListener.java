/*
 * Keeps the cursor at the end of the password field on every touch; returning false lets the field
 * still handle the touch normally.
 */
package com.bribetec.view.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class PwdFieldTouchListener implements View.OnTouchListener {

    final DialogPwdActivity activity;

    PwdFieldTouchListener(DialogPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.pwdEdit.setSelection(activity.pwdEdit.getText().toString().length());
        return false;
    }
}
