/*
 * Closes IntegralRuleActivity when the view this listener is attached to is clicked.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

class IntegralRuleCloseListener implements View.OnClickListener {
    final IntegralRuleActivity activity;

    IntegralRuleCloseListener(final IntegralRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
