/*
 * Keeps the description edit field's touch gestures from being taken over by its parent, so the
 * field can handle its own scrolling; the parent may intercept again once the finger lifts.
 */
package com.bribetec.view.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.bribetec.view.R;

class DescTouchListener implements View.OnTouchListener {
    final PublisherMaterial material;

    DescTouchListener(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ed_desc:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returning false leaves the event to the field's own handling.
        return false;
    }
}
