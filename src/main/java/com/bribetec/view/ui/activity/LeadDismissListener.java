/*
 * Click handler for a guide overlay in MainActivity: it stores false under the key it was given,
 * then hides the clicked view, so one class serves several guides.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

import com.bribetec.view.util.SharedPrefs;

/** 关闭引导层，并记下该引导已看过 */
class LeadDismissListener implements View.OnClickListener {
    final MainActivity activity;
    final String key;

    LeadDismissListener(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        SharedPrefs.put(activity, key, false);
        v.setVisibility(View.GONE);
    }
}
