/*
 * Timer task that asks the input method service to show the soft keyboard for the password field;
 * flag 0 sets neither SHOW_IMPLICIT nor SHOW_FORCED.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final DialogPwdActivity activity;

    ShowKeyboardTask(DialogPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.pwdEdit
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.pwdEdit, 0);
    }
}
