/*
 * Key listener for an ImprovedTabHost. It returns false for the D-pad and Enter keys, leaving them
 * unhandled. Every other key goes to the current tab's content view after that view is focused.
 */
package com.bribetec.view.widget;

import android.view.KeyEvent;
import android.view.View;

class TabHostKeyListener implements View.OnKeyListener {
    final ImprovedTabHost host;

    TabHostKeyListener(ImprovedTabHost host)
    {
        this.host = host;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean isMoveKey = false;
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                isMoveKey = true;
        }

        // other keys go to the current tab's content
        if (!isMoveKey) {
            // Focus moves into the content first, so the dispatched event has a focused view
            // inside it to reach.
            host.currentView.requestFocus(View.FOCUS_FORWARD);
            return host.currentView.dispatchKeyEvent(event);
        } else {
            return false;
        }
    }
}
